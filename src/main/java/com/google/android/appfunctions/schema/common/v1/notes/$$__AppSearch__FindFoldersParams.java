/*
 * Converts FindFoldersParams objects, made of a nullable query and a maxCount, to and from an i_2
 * document and defines the matching d_2 schema. The query is read as the first stored string or
 * null and is written only when non-null. maxCount is always written and is read with no null
 * branch.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindFoldersParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindFoldersParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    return toGenericDocument((FindFoldersParams) obj);
  }

  @Override
  public FindFoldersParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_query;
    // Only the first query string is kept; a null or empty array gives null.
    String[] param_query_cp = document.w("query");
    if (param_query_cp == null || param_query_cp.length == 0) {
      param_query = null;
    } else {
      param_query = param_query_cp[0];
    }

    // No absence check here: the value from s is narrowed to int by the cast.
    int param_maxCount = (int) document.s("maxCount");

    FindFoldersParams returnValue = new FindFoldersParams(namespace, id, param_query, param_maxCount);
    return returnValue;
  }

  public i_2 toGenericDocument(final FindFoldersParams obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    if (obj.getQuery() != null) {
      builder.j("query", obj.getQuery());
    }
    // maxCount is written unconditionally, matching the unconditional read.
    builder.i("maxCount", obj.getMaxCount());
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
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
    // maxCount passes 3 to b, while the query property passes 2.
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
