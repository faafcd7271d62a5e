/*
 * Converts Attachment objects to and from i_2 documents tagged with SCHEMA_NAME, and describes
 * their three properties as a d_2 schema. fromGenericDocument reads namespace, id, displayName,
 * mimeType and a nested uri document, handing the nested one to D with the caller's g_2 context.
 * toGenericDocument is the reverse and writes only fields that are not null.
 * getDependencyDocumentClasses names Uri because the uri property holds a nested document whose
 * schema name appears in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__Attachment implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Attachment";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    // Untyped entry point: an argument that is not an Attachment fails with ClassCastException
    // before any property is read.
    return toGenericDocument((Attachment) arg);
  }

  @Override
  public Attachment fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    String propDisplayName;
    final String[] propDisplayNameCopy = genericDoc.w("displayName");
    // A null or empty array gives null. With several values only the first is kept, so {"a.png",
    // "b.png"} yields "a.png".
    if (propDisplayNameCopy == null || propDisplayNameCopy.length == 0) {
      propDisplayName = null;
    } else {
      propDisplayName = propDisplayNameCopy[0];
    }
    String propMimeType;
    final String[] propMimeTypeCopy = genericDoc.w("mimeType");
    if (propMimeTypeCopy == null || propMimeTypeCopy.length == 0) {
      propMimeType = null;
    } else {
      propMimeType = propMimeTypeCopy[0];
    }
    Uri propUri;
    final i_2 propUriCopy = genericDoc.o("uri");
    // The nested i_2 is passed to D with Uri.class and the same context, and the result is cast to
    // Uri. An absent property leaves propUri null.
    propUri = propUriCopy != null ? (Uri) propUriCopy.D(Uri.class, context) : null;
    Attachment document =
        new Attachment(namespace, id, propDisplayName, propMimeType, propUri);
    return document;
  }

  public i_2 toGenericDocument(Attachment document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final String propDisplayNameCopy = document.getDisplayName();
      // Null fields are skipped rather than written, so an Attachment with a null display name
      // becomes a document without that property, which fromGenericDocument reads back as null.
      if (propDisplayNameCopy != null) {
        builder.j("displayName", propDisplayNameCopy);
      }
    }
    {
      final String propMimeTypeCopy = document.getMimeType();
      if (propMimeTypeCopy != null) {
        builder.j("mimeType", propMimeTypeCopy);
      }
    }
    {
      final Uri propUriCopy = document.getUri();
      if (propUriCopy != null) {
        // The Uri is first wrapped by the static i_2.e, then stored under "uri".
        builder.g("uri", i_2.e(propUriCopy));
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> res = new ArrayList<>();
    // Kept in step with the document-typed properties in getSchema, of which there is only uri.
    res.add(Uri.class);
    return res;
  }

  /**
   * displayName and uri pass 3 to b, while mimeType passes 2. The two string properties also pass
   * 0 to e, c and d.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.j_2.a_2("displayName")
                .b(3)
                .e(0)
                .c(0)
                .d(0)
                .a())
        .a(
            new d_2.j_2.a_2("mimeType")
                .b(2)
                .e(0)
                .c(0)
                .d(0)
                .a())
        .a(
            new d_2.e_2.a_2(
                    "uri", "com.google.android.appfunctions.schema.common.v1.types.Uri")
                .b(3)
                .c(false)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
