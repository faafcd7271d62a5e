/*
 * Converts GetHistoriesParams objects to and from their document form and declares the matching
 * schema. The fields are a start and end DateTime stored as nested documents, an optional text
 * query and an int maxCount. Each object field is skipped on write when null and read back as null
 * when absent. maxCount is always written and is cast to int on read. getSchema lists the keys in
 * the same order as the read path, and DateTime is the only dependency.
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
public final class $$__AppSearch__GetHistoriesParams implements e_2 {
  /** The qualified schema name of the GetHistoriesParams schema type. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.browser.GetHistoriesParams";

  @Override
  public i_2 toGenericDocument(Object appSearchDataClass) throws
      AppSearchException {
    // Other types cause a ClassCastException.
    GetHistoriesParams asObj = (GetHistoriesParams) appSearchDataClass;
    return toGenericDocument(asObj);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GetHistoriesParams fromGenericDocument(i_2 appSearchDocument,
      g_2 documentClassFactoryRegistry) throws AppSearchException {
    String namespace = appSearchDocument.i();
    String id = appSearchDocument.h();
    i_2 startTimeGdField = appSearchDocument.o("startTime");
    DateTime startTimeConverted;
    // A missing startTime document yields a null startTime.
    if (startTimeGdField != null) {
      startTimeConverted = startTimeGdField.D(DateTime.class,
           documentClassFactoryRegistry);
    }
    else {
      startTimeConverted = null;
    }
    i_2 endTimeGdField = appSearchDocument.o("endTime");
    DateTime endTimeConverted;
    // endTime follows the same rule: null when no document is stored.
    if (endTimeGdField != null) {
      endTimeConverted = endTimeGdField.D(DateTime.class,
           documentClassFactoryRegistry);
    }
    else {
      endTimeConverted = null;
    }
    String[] queryNativeArray = appSearchDocument.w("query");
    String queryConverted;
    // A null or empty array gives a null query; only the first value counts.
    if (queryNativeArray == null || queryNativeArray.length == 0) {
      queryConverted = null;
    }
    else {
      queryConverted = queryNativeArray[0];
    }
    // The cast to int keeps any count written from an int intact.
    int maxCountConverted = (int) appSearchDocument.s("maxCount");
    // Constructor order: namespace, id, startTime, endTime, query, maxCount. Swapping the two
    // DateTime arguments would compile but exchange the range ends.
    GetHistoriesParams $$__AppSearch_returnValue = new GetHistoriesParams(namespace,id,startTimeConverted,endTimeConverted,queryConverted,maxCountConverted);
    return $$__AppSearch_returnValue;
  }

  public i_2 toGenericDocument(GetHistoriesParams dataClass) throws
      AppSearchException {
    // The type literal repeats SCHEMA_NAME. startTime is skipped when null.
    i_2.a_2 builder__AppSearch =
      new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.browser.GetHistoriesParams");DateTime startTime = dataClass.getStartTime();
if (startTime != null) {
  builder__AppSearch.g("startTime", i_2.e(startTime));
}DateTime endTime = dataClass.getEndTime();
if (endTime != null) {
  // endTime and query are likewise only written when present.
  builder__AppSearch.g("endTime", i_2.e(endTime));
}String query = dataClass.getQuery();
if (query != null) {
  // maxCount is written on every call, with no null check.
  builder__AppSearch.j("query", query);}builder__AppSearch.i("maxCount", dataClass.getMaxCount());
    return builder__AppSearch.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList__AppSearch = new ArrayList<>();
    // One DateTime entry covers both startTime and endTime.
    dependencyList__AppSearch.add(DateTime.class);
    return dependencyList__AppSearch;
  }

  public d_2 getSchema() throws
      AppSearchException {
    d_2.c_2 builder__AppSearch =
      new d_2.c_2(SCHEMA_NAME);
    // The keys must stay equal to those used in the two conversion methods.
    builder__AppSearch.a(new d_2.e_2.a_2("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime").b(2).c(false).a());
    builder__AppSearch.a(new d_2.e_2.a_2("endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime").b(2).c(false).a());
    builder__AppSearch.a(new d_2.j_2.a_2("query").b(2).e(0).c(0).d(0).a());
    builder__AppSearch.a(new d_2.h_2.a_2("maxCount").b(3).c(0).a());return builder__AppSearch.b();
  }

  /** Returns the schema name of the GetHistoriesParams schema type. */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
