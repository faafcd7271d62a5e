/*
 * Converts FindBookmarksParams objects to and from their document form and declares the matching
 * schema. A text query, two nested DateTime values and an int maxCount make the round trip. The
 * object fields are optional and are skipped when null. maxCount is always written and read back
 * with an int cast. getSchema declares the same four keys, and DateTime is reported once as the
 * dependency of both date properties.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class $$__AppSearch__FindBookmarksParams implements e_2 {
  /** The qualified schema name of the FindBookmarksParams schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.FindBookmarksParams";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // Any other type ends with a ClassCastException here.
    FindBookmarksParams asObj = (FindBookmarksParams) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public FindBookmarksParams fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    String[] queryNativeArray = appSearchDocument.w("query");
    String queryConverted;
    // A missing or empty array means no query; only the first of several values is used.
    if (queryNativeArray == null || queryNativeArray.length == 0) {
      queryConverted = null;
    }
    else {
      queryConverted = queryNativeArray[0];
    }
    i_2 startDateGdField = appSearchDocument.o("startDate");
    DateTime startDateConverted;
    // Without a stored startDate document, startDate becomes null.
    if (startDateGdField != null) {
      startDateConverted = startDateGdField.D(DateTime.class,
           documentClassFactoryRegistry);
    }
    else {
      startDateConverted = null;
    }
    i_2 endDateGdField = appSearchDocument.o("endDate");
    DateTime endDateConverted;
    // endDate is handled the same way: null when absent.
    if (endDateGdField != null) {
      endDateConverted = endDateGdField.D(DateTime.class,
           documentClassFactoryRegistry);
    }
    else {
      endDateConverted = null;
    }
    // The stored number is cast to int, so a count written from an int reads back unchanged.
    int maxCountConverted = (int) appSearchDocument.s("maxCount");
    // Argument order must match the constructor: namespace, id, query, startDate, endDate,
    // maxCount.
    FindBookmarksParams $$__AppSearch_returnValue = new FindBookmarksParams(namespace,id,queryConverted,startDateConverted,endDateConverted,maxCountConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(FindBookmarksParams dataClass) throws
      AppSearchException {
    // The type literal duplicates SCHEMA_NAME. query is only written when non-null.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.FindBookmarksParams");String query = dataClass.getQuery();
if (query != null) {
  builder__AppSearch.j("query", query);
}DateTime startDate = dataClass.getStartDate();
if (startDate != null) {
  // The two dates are written as nested documents, and only when present.
  builder__AppSearch.g("startDate", i_2.e(startDate));
}DateTime endDate = dataClass.getEndDate();
if (endDate != null) {
  // maxCount has no null check, so it is stored on every call.
  builder__AppSearch.g("endDate", i_2.e(endDate));}builder__AppSearch.i("maxCount", dataClass.getMaxCount());
    return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList__AppSearch = new ArrayList<>();
    // DateTime appears once even though both startDate and endDate use it.
    dependencyList__AppSearch.add(DateTime.class);
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    // These four keys must stay identical to the ones used by the conversion methods.
    builder__AppSearch.a(new d_2.j_2.a_2("query").b(2).e(0).c(0).d(0).a());
    builder__AppSearch.a(new d_2.e_2.a_2("startDate", "com.google.android.appfunctions.schema.common.v1.types.DateTime").b(2).c(false).a());
    builder__AppSearch.a(new d_2.e_2.a_2("endDate", "com.google.android.appfunctions.schema.common.v1.types.DateTime").b(2).c(false).a());
    builder__AppSearch.a(new d_2.h_2.a_2("maxCount").b(3).c(0).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the FindBookmarksParams schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
