/*
 * Converts UpdateBookmarkParams objects to and from their document form and declares the matching
 * schema. A bookmarkId string plus two nested documents, a SetStringField for name and a
 * SetUriField for url, make the round trip. Any field that is null is skipped on write and read
 * back as null. getSchema declares all three keys, and the two nested types are reported as
 * dependencies.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class $$__AppSearch__UpdateBookmarkParams implements e_2 {
  /** The qualified schema name of the UpdateBookmarkParams schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // Any other type throws ClassCastException here.
    UpdateBookmarkParams asObj = (UpdateBookmarkParams) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public UpdateBookmarkParams fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    String[] bookmarkIdNativeArray = appSearchDocument.w("bookmarkId");
    String bookmarkIdConverted;
    // A null or empty array gives a null bookmarkId; only the first value is used.
    if (bookmarkIdNativeArray == null || bookmarkIdNativeArray.length == 0) {
      bookmarkIdConverted = null;
    }
    else {
      bookmarkIdConverted = bookmarkIdNativeArray[0];
    }
    i_2 nameGdField = appSearchDocument.o("name");
    SetStringField nameConverted;
    // name is a nested SetStringField; when none is stored it stays null.
    if (nameGdField != null) {
      nameConverted = nameGdField.D(SetStringField.class,
           documentClassFactoryRegistry);
    }
    else {
      nameConverted = null;
    }
    i_2 urlGdField = appSearchDocument.o("url");
    SetUriField urlConverted;
    // url is a nested SetUriField and is null when absent.
    if (urlGdField != null) {
      urlConverted = urlGdField.D(SetUriField.class,
           documentClassFactoryRegistry);
    }
    else {
      urlConverted = null;
    }
    // Constructor order: namespace, id, bookmarkId, name, url.
    UpdateBookmarkParams $$__AppSearch_returnValue = new UpdateBookmarkParams(namespace,id,bookmarkIdConverted,nameConverted,urlConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(UpdateBookmarkParams dataClass) throws
      AppSearchException {
    // The type literal must equal SCHEMA_NAME. bookmarkId is written only when non-null.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams");String bookmarkId = dataClass.getBookmarkId();
if (bookmarkId != null) {
  builder__AppSearch.j("bookmarkId", bookmarkId);
}SetStringField name = dataClass.getName();
if (name != null) {
  // name and url are stored as nested documents, and only when present.
  builder__AppSearch.g("name", i_2.e(name));
}SetUriField url = dataClass.getUrl();
if (url != null) {
  builder__AppSearch.g("url", i_2.e(url));}return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList__AppSearch = new ArrayList<>();
    // Each nested type used by a property must appear here: SetStringField for name, SetUriField
    // for url.
    dependencyList__AppSearch.add(SetStringField.class);
    dependencyList__AppSearch.add(SetUriField.class);
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    // The declared keys must match those used by both conversion methods.
    builder__AppSearch.a(new d_2.j_2.a_2("bookmarkId").b(3).e(0).c(0).d(0).a());
    builder__AppSearch.a(new d_2.e_2.a_2("name", "com.google.android.appfunctions.schema.common.v1.types.SetStringField").b(2).c(false).a());
    builder__AppSearch.a(new d_2.e_2.a_2("url", "com.google.android.appfunctions.schema.common.v1.types.SetUriField").b(2).c(false).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the UpdateBookmarkParams schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
