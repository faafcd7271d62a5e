/*
 * Maps a Note to a document that carries its namespace, id and SCHEMA_NAME, and maps such a
 * document back to a Note. Title, content and folderId are stored as single string properties, and
 * attachments as an array of nested Attachment documents. fromGenericDocument, toGenericDocument
 * and getSchema all use the same property names, so renaming a field means changing all three
 * together. getDependencyDocumentClasses lists Attachment because the attachments property nests
 * that type, and the class holds no instance state.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import j.d_2;
import j.e_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link Note} to and from its generic document form.
 */
public final class $$__AppSearch__Note implements e_2 {
  /**
   * Schema type for {@link Note}
   */
  public static final java.lang.String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.Note";

  @Override
  public Note fromGenericDocument(j.i_2 genericDoc, j.g_2 __context) throws AppSearchException {
    // Namespace and id are read first, so the rebuilt Note keeps the same identity that
    // toGenericDocument passed to the builder constructor.
    java.lang.String namespace = genericDoc.i();
    java.lang.String id = genericDoc.h();
    java.lang.String title;
    {
      // Only the first element is kept, and a missing or empty array gives null. This mirrors
      // toGenericDocument, which leaves the property out when the title is null. For example,
      // {"A", "B"} yields title "A" and drops "B".
      java.lang.String[] titleCopy = genericDoc.w("title");
      if (titleCopy != null && titleCopy.length != 0) {
        title = titleCopy[0]; 
      } else {
        title = null;
      }
    }
    java.lang.String content;
    {
      java.lang.String[] contentCopy = genericDoc.w("content");
      if (contentCopy != null && contentCopy.length != 0) {
        content = contentCopy[0]; 
      } else {
        content = null;
      }
    }
    java.util.List<com.google.android.appfunctions.schema.common.v1.types.Attachment> attachments;
    {
      // Unlike the string fields, a missing array becomes an empty list rather than null, so this
      // method never passes null attachments to the constructor. An empty array gives an empty
      // ArrayList.
      j.i_2[] attachmentsCopy = genericDoc.p("attachments");
      if (attachmentsCopy == null) {
        attachments = java.util.Collections.emptyList();
      } else {
        attachments = new java.util.ArrayList<com.google.android.appfunctions.schema.common.v1.types.Attachment>(attachmentsCopy.length);
        for (int n = 0; n < attachmentsCopy.length; n++) {
          // Each element is converted to an Attachment with the caller's context in array order,
          // so list order survives a round trip.
          attachments.add((Attachment) attachmentsCopy[n].D(Attachment.class, __context));
        }
      }
    }
    java.lang.String folderId;
    {
      java.lang.String[] folderIdCopy = genericDoc.w("folderId");
      if (folderIdCopy != null && folderIdCopy.length != 0) {
        folderId = folderIdCopy[0]; 
      } else {
        folderId = null;
      }
    }
    // Arguments follow the Note constructor's parameter order, and these four fields are exactly
    // the properties getSchema declares.
    Note data = new Note(
      namespace,
      id,
      title,
      content,
      attachments,
      folderId);
    return data;
  }

  @Override
  public i_2 toGenericDocument(final Object instance) throws AppSearchException {
    // The cast is unchecked, so a non-Note argument throws ClassCastException before any property
    // is written.
    return toGenericDocument((Note) instance);
  }

  public j.i_2 toGenericDocument(Note dataClass) throws AppSearchException {
    // Namespace, id and SCHEMA_NAME are fixed at construction, and each property below is added
    // only when it is non-null.
    j.i_2.a_2 builder = new j.i_2.a_2(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    java.lang.String title = dataClass.getTitle();
    if (null != title) {
      builder.j("title", title);
    }
    java.lang.String content = dataClass.getContent();
    if (null != content) {
      builder.j("content", content);
    }
    java.util.List<com.google.android.appfunctions.schema.common.v1.types.Attachment> attachments = dataClass.getAttachments();
    if (attachments != null) {
      // The array is sized from the list and filled by a running index in iteration order. A null
      // list omits the property, which fromGenericDocument then reads back as an empty list.
      j.i_2[] docs = new j.i_2[attachments.size()];
      int i = 0;
      
      for (com.google.android.appfunctions.schema.common.v1.types.Attachment inst : attachments) {
        docs[i] = j.i_2.e(inst);
        i++;
      }
      builder.g("attachments", docs);
    }
    java.lang.String folderId = dataClass.getFolderId();
    if (null != folderId) {
      builder.j("folderId", folderId);
    }
    return builder.a();
  }

  /**
   * Returns the schema of {@link Note}.
   */
  public d_2 getSchema() throws AppSearchException {
    d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    builder.a(new d_2.j_2.a_2("title").b(3).e(0).c(0).d(0).a());
    builder.a(new d_2.j_2.a_2("content").b(2).e(0).c(0).d(0).a());
    // The attachments property names Attachment's schema by its full type name, the same class
    // that getDependencyDocumentClasses returns.
    builder.a(new d_2.e_2.a_2("attachments", "com.google.android.appfunctions.schema.common.v1.types.Attachment").b(1).c(false).a());
    builder.a(new d_2.j_2.a_2("folderId").b(2).e(0).c(0).d(0).a());
    return builder.b();
  }

  /**
   * Returns the schema name of {@link Note}.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Returns the document classes that {@link Note} depends on.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // A new list is built on every call, so a caller can change the result without affecting later
    // calls.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(com.google.android.appfunctions.schema.common.v1.types.Attachment.class);
    return dependencies;
  }
}
