/*
 * Converts FindMusicItemsParams to and from an i_2 document named by the FindMusicItemsParams
 * schema string, with string properties query and type and a number property maxCount.
 * toGenericDocument(Object) casts and hands off to the typed overload, which writes namespace, id,
 * the non-null strings and maxCount. fromGenericDocument reverses this using the same property
 * names.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindMusicItemsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams";

  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams")
      .a(new d_2.j_2.a_2("query")
        .b(2)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.j_2.a_2("type")
        .b(2)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.h_2.a_2("maxCount")
        .b(3)
        .c(0)
        .a()
      )
      .b();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams";
  }

  @Override
  public i_2 toGenericDocument(Object type) throws AppSearchException {
    FindMusicItemsParams obj = (FindMusicItemsParams) type;
    return toGenericDocument(obj);
  }

  @Override
  public FindMusicItemsParams fromGenericDocument(i_2 doc,
      g_2 context) throws AppSearchException {
    final String namespace = doc.i();
    String id = doc.h();
    String tmpString;
    String query;
    {
      String[] tmp = doc.w("query");
      // A missing or empty query array leaves query null; otherwise only the first element is
      // kept.
      if (tmp == null || tmp.length == 0) {
        tmpString = null;
      } else {
        tmpString = tmp[0];
      }
      query = tmpString;
    }
    String tmpString0;
    String type;
    {
      String[] tmp = doc.w("type");
      // type follows the same rule as query, using its own temporary so the two reads stay
      // independent.
      if (tmp == null || tmp.length == 0) {
        tmpString0 = null;
      } else {
        tmpString0 = tmp[0];
      }
      type = tmpString0;
    }
    int maxCount;
    {
      // Unlike query and type, maxCount has no absence check; whatever doc.s returns is cast to
      // int, and any range beyond int is lost in that cast.
      maxCount = (int) doc.s("maxCount");
    }
    return new FindMusicItemsParams(
      namespace,
      id,
      query,
      type,
      maxCount
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public i_2 toGenericDocument(FindMusicItemsParams dataClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(),
        dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams");
    final String propQuery = dataClass.getQuery();
    if (propQuery != null) {
      builder.j("query", propQuery);
    }
    final String propType = dataClass.getType();
    if (propType != null) {
      builder.j("type", propType);
    }
    final int propMaxCount = dataClass.getMaxCount();
    // maxCount is written every time because a primitive int has no null state, so a value of 0 is
    // stored like any other.
    builder.i("maxCount", propMaxCount);
    return builder.a();
  }
}
