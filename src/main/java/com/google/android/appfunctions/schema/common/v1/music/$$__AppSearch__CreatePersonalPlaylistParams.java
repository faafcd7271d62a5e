/*
 * Maps CreatePersonalPlaylistParams to and from an i_2 document under the
 * CreatePersonalPlaylistParams schema string, and getSchema declares two properties, title and
 * itemIds. toGenericDocument(Object) casts its argument and passes it to the typed overload, which
 * copies namespace, id and each non-null property into an i_2.a_2 builder. fromGenericDocument
 * reads the same property names back, so getSchema, the writer and the reader must spell them
 * identically.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__CreatePersonalPlaylistParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams";

  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams")
      .a(new d_2.j_2.a_2("title")
        .b(3)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.j_2.a_2("itemIds")
        .b(1)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .b();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams";
  }

  @Override
  public i_2 toGenericDocument(Object type) throws AppSearchException {
    // An argument that is not a CreatePersonalPlaylistParams fails here with ClassCastException
    // before any conversion starts.
    CreatePersonalPlaylistParams obj = (CreatePersonalPlaylistParams) type;
    return toGenericDocument(obj);
  }

  @Override
  public CreatePersonalPlaylistParams fromGenericDocument(i_2 doc,
      g_2 context) throws AppSearchException {
    final String namespace = doc.i();
    String id = doc.h();
    String tmpString;
    String title;
    {
      String[] tmp = doc.w("title");
      // A missing or empty title array both give a null title, and values past the first are
      // dropped, so ["a","b"] yields "a".
      if (tmp == null || tmp.length == 0) {
        tmpString = null;
      } else {
        tmpString = tmp[0];
      }
      title = tmpString;
    }
    List<String> itemIds;
    {
      String[] bp = doc.w("itemIds");
      // Unlike title, an absent itemIds array becomes an empty list, not null; Arrays.asList gives
      // a fixed-size list backed by the array.
      if (bp == null) {
        itemIds = Collections.emptyList();
      } else {
        itemIds = Arrays.asList(bp);
      }
    }
    return new CreatePersonalPlaylistParams(
      namespace,
      id,
      title,
      itemIds
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public i_2 toGenericDocument(CreatePersonalPlaylistParams dataClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(),
        dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams");
    final String propTitle = dataClass.getTitle();
    if (propTitle != null) {
      builder.j("title", propTitle);
    }
    final List<String> propItemIds = dataClass.getItemIds();
    // A null list writes no itemIds property, which the reader turns into an empty list, so null
    // does not survive a round trip.
    if (propItemIds != null) {
      builder.j("itemIds", propItemIds.toArray(new String[0]));
    }
    return builder.a();
  }
}
