/*
 * Converts FindTabsParams objects to and from their document form and declares the matching
 * schema. Only two values make the round trip: an optional text query, skipped when null, and an
 * int maxCount that is always written. No property nests another document, so the dependency list
 * is empty. Keys and the schema name are repeated as literals and must stay in step.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class $$__AppSearch__FindTabsParams implements e_2 {
  /** The qualified schema name of the FindTabsParams schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.FindTabsParams";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // A value of another type fails with a ClassCastException.
    FindTabsParams asObj = (FindTabsParams) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public FindTabsParams fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    String[] queryNativeArray = appSearchDocument.w("query");
    String queryConverted;
    // A null or empty array leaves query null; extra values beyond the first are ignored.
    if (queryNativeArray == null || queryNativeArray.length == 0) {
      queryConverted = null;
    }
    else {
      queryConverted = queryNativeArray[0];
    }
    // Cast to int; a count written from an int comes back unchanged.
    int maxCountConverted = (int) appSearchDocument.s("maxCount");
    FindTabsParams $$__AppSearch_returnValue = new FindTabsParams(namespace,id,queryConverted,maxCountConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(FindTabsParams dataClass) throws
      AppSearchException {
    // The type literal must equal SCHEMA_NAME.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.FindTabsParams");String query = dataClass.getQuery();
if (query != null) {
  // maxCount is written after this without any null check, on every call.
  builder__AppSearch.j("query", query);
}builder__AppSearch.i("maxCount", dataClass.getMaxCount());
    return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Collections.emptyList is shared and cannot be added to; a new nested property would need a
    // mutable list here.
    List<Class<?>> dependencyList__AppSearch = Collections.emptyList();
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    builder__AppSearch.a(new d_2.j_2.a_2("query").b(2).e(0).c(0).d(0).a());
    builder__AppSearch.a(new d_2.h_2.a_2("maxCount").b(3).c(0).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the FindTabsParams schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
