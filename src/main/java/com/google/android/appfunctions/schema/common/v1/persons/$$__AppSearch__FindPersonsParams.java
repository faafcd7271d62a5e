/*
 * Converts FindPersonsParams to and from a document holding a "query" string and an integer
 * "maxCount", and declares that two-property schema with no nested types. Both directions use the
 * same two keys, and namespace and id pass through unchanged.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindPersonsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    FindPersonsParams klass = (FindPersonsParams) obj;
    return toGenericDocument(klass);
  }

  @Override
  public FindPersonsParams fromGenericDocument(i_2 d,
      g_2 mapperContext) throws AppSearchException {
    String namespace = d.i();
    String id = d.h();
    // The stored key is "query", matching getQuery, although the local is named inputString. Only
    // the first element is kept, and null or empty leaves it null.
    String[] inputStringCopy = d.w("query");
    String inputString = null;
    if (inputStringCopy != null && inputStringCopy.length != 0) {
      inputString = inputStringCopy[0];
    }
    // maxCount is read without a presence check, unlike query.
    final int maxCount = (int) d.s("maxCount");
    return new FindPersonsParams(namespace, id, inputString, maxCount);
  }

  public i_2 toGenericDocument(FindPersonsParams klass) throws
      AppSearchException {
    i_2.a_2 builder = new i_2.a_2(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    if (klass.getQuery() != null) {
      builder.j("query", klass.getQuery());
    }
    // maxCount is written on every call, while query is written only when non-null.
    builder.i("maxCount", klass.getMaxCount());
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // No nested document types, so the dependency list is empty.
    return Collections.emptyList();
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("query")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.h_2.a_2("maxCount")
          .b(3)
          .c(0)
          .a())
      .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
