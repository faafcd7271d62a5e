/*
 * Converts FindAccountsParams between the object and an i_2 document typed SCHEMA_NAME, carrying a
 * query string and a maxCount number. query follows the usual pattern: it keeps only the first
 * stored value, becomes null when there is none and is skipped on write when null. maxCount has no
 * absent state, because it is read with s, cast to int and always written.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

/**
 * Converts {@link FindAccountsParams} objects to and from generic documents.
 */
public final class $$__AppSearch__FindAccountsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.FindAccountsParams";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not a FindAccountsParams fails this cast with ClassCastException.
    return toGenericDocument((FindAccountsParams) _instance);
  }

  @Override
  public FindAccountsParams fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    String namespace = _doc.i();
    String id = _doc.h();
    String query = null;
    String[] queryCopy = _doc.w("query");
    if (queryCopy != null) {
    if (queryCopy.length != 0) {
    query = queryCopy[0];
    }
    }
    // Unlike query, maxCount gets no null or length check. The (int) cast narrows whatever s
    // returns before it reaches the constructor.
    int maxCount = (int) _doc.s("maxCount");
    FindAccountsParams _instance = new FindAccountsParams(namespace, id, query, maxCount);
    return _instance;
  }

  public i_2 toGenericDocument(FindAccountsParams _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getQuery() != null) {
    _builder.j("query",_instance.getQuery());
    }
    // Written on every call with no null check, so maxCount is never left out of the document.
    _builder.i("maxCount",_instance.getMaxCount());
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.<Class<?>>emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    // query uses a j_2 string property builder, while maxCount uses an h_2 builder with b(3) and
    // c(0), matching the different read path in fromGenericDocument.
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

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
