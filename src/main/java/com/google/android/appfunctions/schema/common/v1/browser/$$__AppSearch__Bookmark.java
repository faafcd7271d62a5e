/*
 * Converts Bookmark objects to and from their document form and declares the matching schema.
 * toGenericDocument writes name and url under keys that fromGenericDocument reads back, and
 * getSchema declares the same two properties. Because url is a nested Uri document, Uri is
 * reported as a dependency. The keys and the schema name are repeated as literals, so they must be
 * changed together.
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
public final class $$__AppSearch__Bookmark implements e_2 {
  /** The qualified schema name of the Bookmark schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.Bookmark";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // Any other type fails here with a ClassCastException before conversion starts.
    Bookmark asObj = (Bookmark) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bookmark fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    String[] nameNativeArray = appSearchDocument.w("name");
    String nameConverted;
    // A missing or empty array gives a null name; if several values are stored, only the first is
    // kept.
    if (nameNativeArray == null || nameNativeArray.length == 0) {
      nameConverted = null;
    }
    else {
      nameConverted = nameNativeArray[0];
    }
    i_2 urlGdField = appSearchDocument.o("url");
    Uri urlConverted;
    // An absent url document leaves url null instead of failing.
    if (urlGdField != null) {
      urlConverted = urlGdField.D(Uri.class,
           documentClassFactoryRegistry);
    }
    else {
      urlConverted = null;
    }
    Bookmark $$__AppSearch_returnValue = new Bookmark(namespace,id,nameConverted,urlConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(Bookmark dataClass) throws
      AppSearchException {
    // The schema type literal repeats SCHEMA_NAME. A null name or url is skipped, so it reads back
    // as null.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.Bookmark");String name = dataClass.getName();
if (name != null) {
  builder__AppSearch.j("name", name);
}Uri url = dataClass.getUrl();
if (url != null) {
  builder__AppSearch.g("url", i_2.e(url));}return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList__AppSearch = new ArrayList<>();
    // Uri is listed because the url property holds a nested Uri document.
    dependencyList__AppSearch.add(Uri.class);
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    // The property keys here must match those used in both conversion methods.
    builder__AppSearch.a(new d_2.j_2.a_2("name").b(3).e(0).c(0).d(0).a());
    builder__AppSearch.a(new d_2.e_2.a_2("url", "com.google.android.appfunctions.schema.common.v1.types.Uri").b(3).c(false).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the Bookmark schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
