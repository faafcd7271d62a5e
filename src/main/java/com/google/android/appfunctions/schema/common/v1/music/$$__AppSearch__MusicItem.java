/*
 * Converts MusicItem to and from an i_2 document under the MusicItem schema string, covering
 * single strings, string lists, a nullable Long and three nested values of type Uri or Date. The
 * typed toGenericDocument writes only non-null fields, wrapping each nested object with i_2.e
 * before adding it through builder.g. fromGenericDocument reads every property back and rebuilds
 * nested values through D with the supplied g_2 context. getDependencyDocumentClasses returns Uri
 * and Date, the two types the nested properties name.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Date;
import com.google.android.appfunctions.schema.common.v1.types.Uri;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__MusicItem implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.MusicItem";

  public d_2 getSchema() throws AppSearchException {
    // The nested properties deeplink, publishDate and thumbnail name their types by the full Uri
    // or Date schema string, which must match the classes returned by
    // getDependencyDocumentClasses.
    return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.music.MusicItem")
      .a(new d_2.j_2.a_2("type")
        .b(3)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.e_2.a_2("deeplink", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .b(2)
        .c(false)
        .a()
      )
      .a(new d_2.j_2.a_2("title")
        .b(2)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.j_2.a_2("artistNames")
        .b(1)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.e_2.a_2("publishDate", "com.google.android.appfunctions.schema.common.v1.types.Date")
        .b(2)
        .c(false)
        .a()
      )
      .a(new d_2.h_2.a_2("lengthInSeconds")
        .b(2)
        .c(0)
        .a()
      )
      .a(new d_2.j_2.a_2("description")
        .b(2)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .a(new d_2.e_2.a_2("thumbnail", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .b(2)
        .c(false)
        .a()
      )
      .a(new d_2.j_2.a_2("childMusicItemIds")
        .b(1)
        .e(0)
        .c(0)
        .d(0)
        .a()
      )
      .b();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.music.MusicItem";
  }

  @Override
  public i_2 toGenericDocument(Object type) throws AppSearchException {
    MusicItem obj = (MusicItem) type;
    return toGenericDocument(obj);
  }

  @Override
  public MusicItem fromGenericDocument(i_2 doc,
      g_2 context) throws AppSearchException {
    final String namespace = doc.i();
    String id = doc.h();
    String tmpString;
    String type;
    {
      String[] tmp = doc.w("type");
      if (tmp == null || tmp.length == 0) {
        tmpString = null;
      } else {
        tmpString = tmp[0];
      }
      type = tmpString;
    }
    Uri deeplink;
    {
      // A missing deeplink gives null; when present, D turns the nested document into a Uri using
      // context, the same path publishDate and thumbnail follow.
      final i_2 tmp = doc.o("deeplink");
      if (tmp != null) {
        deeplink = tmp.D(Uri.class, context);
      } else {
        deeplink = null;
      }
    }
    String tmpString0;
    String title;
    {
      String[] tmp = doc.w("title");
      if (tmp == null || tmp.length == 0) {
        tmpString0 = null;
      } else {
        tmpString0 = tmp[0];
      }
      title = tmpString0;
    }
    List<String> artistNames;
    {
      String[] bp = doc.w("artistNames");
      // An absent artistNames array gives an empty list, not null, so a MusicItem reader cannot
      // tell an unset list from an empty one.
      if (bp == null) {
        artistNames = Collections.emptyList();
      } else {
        artistNames = Arrays.asList(bp);
      }
    }
    Date publishDate;
    {
      final i_2 tmp = doc.o("publishDate");
      if (tmp != null) {
        publishDate = tmp.D(Date.class, context);
      } else {
        publishDate = null;
      }
    }
    Long tmpLong;
    Long lengthInSeconds;
    {
      // lengthInSeconds stays a nullable Long: an absent or empty array gives null, otherwise the
      // first element is boxed, so [245] gives 245L.
      long[] tmp = doc.t("lengthInSeconds");
      if (tmp == null || tmp.length == 0) {
        tmpLong = null;
      } else {
        tmpLong = tmp[0];
      }
      lengthInSeconds = tmpLong;
    }
    String tmpString1;
    String description;
    {
      String[] tmp = doc.w("description");
      if (tmp == null || tmp.length == 0) {
        tmpString1 = null;
      } else {
        tmpString1 = tmp[0];
      }
      description = tmpString1;
    }
    Uri thumbnail;
    {
      final i_2 tmp = doc.o("thumbnail");
      if (tmp != null) {
        thumbnail = tmp.D(Uri.class, context);
      } else {
        thumbnail = null;
      }
    }
    List<String> childMusicItemIds;
    {
      String[] bp = doc.w("childMusicItemIds");
      if (bp == null) {
        childMusicItemIds = Collections.emptyList();
      } else {
        childMusicItemIds = Arrays.asList(bp);
      }
    }
    // Argument order must match the MusicItem constructor; swapping the String fields type, title
    // and description would still compile but misplace values.
    return new MusicItem(
      namespace,
      id,
      type,
      deeplink,
      title,
      artistNames,
      publishDate,
      lengthInSeconds,
      description,
      thumbnail,
      childMusicItemIds
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    final List<Class<?>> result = new ArrayList<>();
    result.add(Uri.class);
    result.add(Date.class);
    return result;
  }

  public i_2 toGenericDocument(MusicItem dataClass) throws AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), "com.google.android.appfunctions.schema.common.v1.music.MusicItem");
    final String propType = dataClass.getType();
    if (propType != null) {
      builder.j("type", propType);
    }
    final Uri propDeeplink = dataClass.getDeeplink();
    if (propDeeplink != null) {
      // Nested values go through i_2.e and builder.g rather than the builder.j call used for the
      // string properties.
      builder.g("deeplink", i_2.e(propDeeplink));
    }
    final String propTitle = dataClass.getTitle();
    if (propTitle != null) {
      builder.j("title", propTitle);
    }
    final List<String> propArtistNames = dataClass.getArtistNames();
    if (propArtistNames != null) {
      builder.j("artistNames", propArtistNames.toArray(new String[0]));
    }
    final Date propPublishDate = dataClass.getPublishDate();
    if (propPublishDate != null) {
      builder.g("publishDate", i_2.e(propPublishDate));
    }
    final Long propLengthInSeconds = dataClass.getLengthInSeconds();
    // Null is checked first, so an unset length writes no property and reads back as null.
    if (propLengthInSeconds != null) {
      builder.i("lengthInSeconds", propLengthInSeconds);
    }
    final String propDescription = dataClass.getDescription();
    if (propDescription != null) {
      builder.j("description", propDescription);
    }
    final Uri propThumbnail = dataClass.getThumbnail();
    if (propThumbnail != null) {
      builder.g("thumbnail", i_2.e(propThumbnail));
    }
    final List<String> propChildMusicItemIds = dataClass.getChildMusicItemIds();
    // A null list is skipped, but an empty list is still written as an empty array; both read back
    // as an empty list.
    if (propChildMusicItemIds != null) {
      builder.j("childMusicItemIds", propChildMusicItemIds.toArray(new String[0]));
    }
    return builder.a();
  }
}
