/*
 * Converts FindNotesParams objects to and from an i_2 document: a query string, two nested
 * DateTime documents and a maxCount. Each DateTime is read with o as a single nested document and
 * decoded through D, or left null when absent. On writing, each non-null DateTime is wrapped
 * through i_2.e. Both date properties name the DateTime schema, so DateTime.class is reported as a
 * dependency.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__FindNotesParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindNotesParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    return toGenericDocument((FindNotesParams) obj);
  }

  @Override
  public FindNotesParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_query;
    // Only the first query string is used; a null or empty array gives null.
    String[] param_query_cp = document.w("query");
    if (param_query_cp == null || param_query_cp.length == 0) {
      param_query = null;
    } else {
      param_query = param_query_cp[0];
    }

    DateTime param_startDate;
    // o yields one nested document, not an array, so a missing startDate reads as null rather than
    // as an empty collection.
    i_2 param_startDate_cp = document.o("startDate");
    if (param_startDate_cp == null) {
      param_startDate = null;
    } else {
      // The nested document is decoded as a DateTime with the caller's dependencyMap.
      param_startDate = (DateTime) param_startDate_cp.D(DateTime.class, dependencyMap);
    }

    DateTime param_endDate;
    i_2 param_endDate_cp = document.o("endDate");
    if (param_endDate_cp == null) {
      param_endDate = null;
    } else {
      param_endDate = (DateTime) param_endDate_cp.D(DateTime.class, dependencyMap);
    }

    // maxCount has no absence check and is narrowed to int by the cast.
    int param_maxCount = (int) document.s("maxCount");

    FindNotesParams returnValue = new FindNotesParams(namespace, id, param_query, param_startDate, param_endDate, param_maxCount);
    return returnValue;
  }

  public i_2 toGenericDocument(final FindNotesParams obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    if (obj.getQuery() != null) {
      builder.j("query", obj.getQuery());
    }
    if (obj.getStartDate() != null) {
      // A single wrapped i_2 is passed to g here, whereas list properties in other converters pass
      // an array.
      builder.g("startDate", i_2.e(obj.getStartDate()));
    }
    if (obj.getEndDate() != null) {
      builder.g("endDate", i_2.e(obj.getEndDate()));
    }
    builder.i("maxCount", obj.getMaxCount());
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<>();
    // DateTime is listed once even though two properties use it.
    result.add(DateTime.class);
    return result;
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    builder.a(
        new d_2.j_2.a_2("query")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    // startDate and endDate both name the DateTime schema; these names must match that type's
    // schema name.
    builder.a(
        new d_2.e_2.a_2("startDate", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
            .b(2)
            .c(false)
            .a());
    builder.a(
        new d_2.e_2.a_2("endDate", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
            .b(2)
            .c(false)
            .a());
    // maxCount passes 3 to b, unlike the other three properties, which pass 2.
    builder.a(
        new d_2.h_2.a_2("maxCount")
            .b(3)
            .c(0)
            .a());
    return builder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
