/*
 * Converts UpdatePersonalPlaylistParams to and from an i_2 document under its schema string, with
 * a string playlistId and two nested properties, title as SetStringField and itemIds as
 * SetStringListField. The typed toGenericDocument writes playlistId and each non-null nested
 * value, wrapping nested ones with i_2.e. fromGenericDocument rebuilds nested values through D
 * with the g_2 context, and getDependencyDocumentClasses returns both nested types.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdatePersonalPlaylistParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams";

  public d_2 getSchema() throws AppSearchException {
    // The nested title and itemIds name their types by full schema string, and these must match
    // SetStringField and SetStringListField as returned by getDependencyDocumentClasses.
    return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams")
      .a(new d_2.j_2.a_2("playlistId")
        .b(3)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.e_2.a_2("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField")
        .b(2)
        .c(false)
        .a()
      )
      .a(new d_2.e_2.a_2("itemIds", "com.google.android.appfunctions.schema.common.v1.types.SetStringListField")
        .b(2)
        .c(false)
        .a()
      )
      .b();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams";
  }

  @Override
  public i_2 toGenericDocument(Object type) throws AppSearchException {
    UpdatePersonalPlaylistParams obj = (UpdatePersonalPlaylistParams) type;
    return toGenericDocument(obj);
  }

  @Override
  public UpdatePersonalPlaylistParams fromGenericDocument(i_2 doc,
      g_2 context) throws AppSearchException {
    final String namespace = doc.i();
    String id = doc.h();
    String tmpString;
    String playlistId;
    {
      String[] tmp = doc.w("playlistId");
      // An absent or empty playlistId array gives null; otherwise only the first value is kept.
      if (tmp == null || tmp.length == 0) {
        tmpString = null;
      } else {
        tmpString = tmp[0];
      }
      playlistId = tmpString;
    }
    SetStringField title;
    {
      // A missing nested title reads back as null, not as an empty SetStringField.
      final i_2 tmp = doc.o("title");
      if (tmp != null) {
        title = tmp.D(SetStringField.class, context);
      } else {
        title = null;
      }
    }
    SetStringListField itemIds;
    {
      // itemIds follows the same null-on-absence rule as title, so it comes back null rather than
      // as the empty list CreatePersonalPlaylistParams produces for its itemIds.
      final i_2 tmp = doc.o("itemIds");
      if (tmp != null) {
        itemIds = tmp.D(SetStringListField.class, context);
      } else {
        itemIds = null;
      }
    }
    return new UpdatePersonalPlaylistParams(
      namespace,
      id,
      playlistId,
      title,
      itemIds
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Returns the two types named by the schema's nested properties, in the order they appear
    // there.
    final List<Class<?>> result = new ArrayList<>();
    result.add(SetStringField.class);
    result.add(SetStringListField.class);
    return result;
  }

  public i_2 toGenericDocument(UpdatePersonalPlaylistParams dataClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams");
    final String propPlaylistId = dataClass.getPlaylistId();
    if (propPlaylistId != null) {
      builder.j("playlistId", propPlaylistId);
    }
    final SetStringField propTitle = dataClass.getTitle();
    if (propTitle != null) {
      // Each nested value is wrapped by i_2.e before builder.g; a null title or itemIds writes
      // nothing and reads back as null.
      builder.g("title", i_2.e(propTitle));
    }
    final SetStringListField propItemIds = dataClass.getItemIds();
    if (propItemIds != null) {
      builder.g("itemIds", i_2.e(propItemIds));
    }
    return builder.a();
  }
}
