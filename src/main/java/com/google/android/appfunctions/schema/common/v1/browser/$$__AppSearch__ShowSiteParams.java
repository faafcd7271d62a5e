/*
 * Converts ShowSiteParams objects to and from their document form and declares the matching
 * schema. A nested Uri document and a boolean flag make the round trip. The url is skipped when
 * null, while the flag is always written, and the schema declares both keys. Uri is reported as
 * the one dependency.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class $$__AppSearch__ShowSiteParams implements e_2 {
  /** The qualified schema name of the ShowSiteParams schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.ShowSiteParams";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // A value of any other type throws ClassCastException.
    ShowSiteParams asObj = (ShowSiteParams) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public ShowSiteParams fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    i_2 urlGdField = appSearchDocument.o("url");
    Uri urlConverted;
    // With no url document stored, url is null.
    if (urlGdField != null) {
      urlConverted = urlGdField.D(Uri.class,
           documentClassFactoryRegistry);
    }
    else {
      urlConverted = null;
    }
    // The flag is a primitive boolean, so it has no null case.
    boolean shouldShowInNewTabConverted = appSearchDocument.l("shouldShowInNewTab");
    ShowSiteParams $$__AppSearch_returnValue = new ShowSiteParams(namespace,id,urlConverted,shouldShowInNewTabConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(ShowSiteParams dataClass) throws
      AppSearchException {
    // The type literal must match SCHEMA_NAME.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.ShowSiteParams");Uri url = dataClass.getUrl();
if (url != null) {
  // The flag is read straight from the shouldShowInNewTab field, not through a getter, and is
  // written every time.
  builder__AppSearch.g("url", i_2.e(url));}builder__AppSearch.e("shouldShowInNewTab", dataClass.shouldShowInNewTab);
    return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList__AppSearch = new ArrayList<>();
    // Listed because url nests a Uri document.
    dependencyList__AppSearch.add(Uri.class);
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    // Keys here must stay equal to the ones the conversion methods use.
    builder__AppSearch.a(new d_2.e_2.a_2("url", "com.google.android.appfunctions.schema.common.v1.types.Uri").b(3).c(false).a());
    builder__AppSearch.a(new d_2.b_2.a_2("shouldShowInNewTab").b(3).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the ShowSiteParams schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
