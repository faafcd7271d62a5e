/*
 * Converts CreateNoteParams objects to and from an i_2 document: four string fields plus a list of
 * nested Attachment documents. Every string is read as the first stored value or null, and is
 * written only when non-null. Attachments are decoded one by one through D with the dependencyMap
 * and encoded through i_2.e. Because the attachments property names the Attachment schema,
 * getDependencyDocumentClasses reports Attachment.class. A null attachments list is not written
 * and reads back as an empty list, so a round trip turns null into empty.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__CreateNoteParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateNoteParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    return toGenericDocument((CreateNoteParams) obj);
  }

  @Override
  public CreateNoteParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_title;
    // Only the first title string is kept; a null or empty array gives null.
    String[] param_title_cp = document.w("title");
    if (param_title_cp == null || param_title_cp.length == 0) {
      param_title = null;
    } else {
      param_title = param_title_cp[0];
    }

    String param_content;
    String[] param_content_cp = document.w("content");
    if (param_content_cp == null || param_content_cp.length == 0) {
      param_content = null;
    } else {
      param_content = param_content_cp[0];
    }

    List<Attachment> param_attachments;
    i_2[] param_attachments_cp = document.p("attachments");
    // A missing property gives an immutable empty list, never null; a zero-length array gives an
    // empty ArrayList instead.
    if (param_attachments_cp == null) {
      param_attachments = Collections.emptyList();
    } else {
      param_attachments = new ArrayList<Attachment>(param_attachments_cp.length);
      for (int i = 0; i < param_attachments_cp.length; i++) {
        // Each nested document is decoded as an Attachment using the caller's dependencyMap, and
        // the result keeps the stored order.
        Attachment elem_0 = (Attachment) param_attachments_cp[i].D(Attachment.class, dependencyMap);
        param_attachments.add(elem_0);
      }
    }

    String param_folderId;
    String[] param_folderId_cp = document.w("folderId");
    if (param_folderId_cp == null || param_folderId_cp.length == 0) {
      param_folderId = null;
    } else {
      param_folderId = param_folderId_cp[0];
    }

    String param_externalId;
    String[] param_externalId_cp = document.w("externalId");
    if (param_externalId_cp == null || param_externalId_cp.length == 0) {
      param_externalId = null;
    } else {
      param_externalId = param_externalId_cp[0];
    }

    // The arguments are positional, and title, content, folderId and externalId are all Strings,
    // so reordering them would compile while swapping the fields.
    CreateNoteParams returnValue = new CreateNoteParams(namespace, id, param_title, param_content, param_attachments, param_folderId, param_externalId);
    return returnValue;
  }

  public i_2 toGenericDocument(final CreateNoteParams obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    if (obj.getTitle() != null) {
      builder.j("title", obj.getTitle());
    }
    if (obj.getContent() != null) {
      builder.j("content", obj.getContent());
    }
    // A null list writes nothing, while an empty list writes a zero-length array.
    if (obj.getAttachments() != null) {
      // The array is sized once from size(), and i advances per element, so two attachments fill
      // slots 0 and 1 in list order.
      i_2[] attachments_cp = new i_2[obj.getAttachments().size()];
      int i = 0;
      for (Attachment attachments_elem : obj.getAttachments()) {
        attachments_cp[i++] = i_2.e(attachments_elem);
      }
      builder.g("attachments", attachments_cp);
    }
    if (obj.getFolderId() != null) {
      builder.j("folderId", obj.getFolderId());
    }
    if (obj.getExternalId() != null) {
      builder.j("externalId", obj.getExternalId());
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<>();
    // Attachment is listed because the attachments property in getSchema refers to its schema by
    // name.
    result.add(Attachment.class);
    return result;
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    // title passes 3 to b while content, folderId and externalId pass 2, though the conversion
    // code handles all four strings alike.
    builder.a(
        new d_2.j_2.a_2("title")
            .b(3)
            .e(0)
            .c(0)
            .d(0)
            .a());
    builder.a(
        new d_2.j_2.a_2("content")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    // The second argument must equal Attachment's schema name for the nested documents to match.
    builder.a(
        new d_2.e_2.a_2("attachments", "com.google.android.appfunctions.schema.common.v1.types.Attachment")
            .b(1)
            .c(false)
            .a());
    builder.a(
        new d_2.j_2.a_2("folderId")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    builder.a(
        new d_2.j_2.a_2("externalId")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    return builder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
