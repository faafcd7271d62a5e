/*
 * Maps UpdateNoteParams to a document that carries its namespace, id and SCHEMA_NAME, and maps
 * such a document back. noteId is stored as a single string, while title, content, attachments and
 * folderId are each one nested document converted with the caller's context on read. Each field is
 * written only when non-null and read back as null when absent, so a null field and a missing
 * property are interchangeable. getSchema and getDependencyDocumentClasses must stay in step with
 * these property names and nested types.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import j.d_2;
import j.e_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link UpdateNoteParams} to and from its generic document form.
 */
public final class $$__AppSearch__UpdateNoteParams implements e_2 {
  /**
   * Schema type for {@link UpdateNoteParams}
   */
  public static final java.lang.String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.UpdateNoteParams";

  @Override
  public UpdateNoteParams fromGenericDocument(j.i_2 genericDoc, j.g_2 __context) throws AppSearchException {
    java.lang.String namespace = genericDoc.i();
    java.lang.String id = genericDoc.h();
    java.lang.String noteId;
    {
      // Only the first string is kept, and a missing or empty array gives a null noteId. For
      // example, {"n1", "n2"} yields "n1".
      java.lang.String[] noteIdCopy = genericDoc.w("noteId");
      if (noteIdCopy != null && noteIdCopy.length != 0) {
        noteId = noteIdCopy[0]; 
      } else {
        noteId = null;
      }
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField title;
    {
      // title uses SetStringField, while content and folderId use SetStringNullableField. Each
      // property is read back with the same class that toGenericDocument wrote it from.
      j.i_2 titleCopy = genericDoc.o("title");
      if (titleCopy == null) {
        title = null;
      } else {
        title = (SetStringField) titleCopy.D(SetStringField.class, __context);
      }
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField content;
    {
      j.i_2 contentCopy = genericDoc.o("content");
      if (contentCopy == null) {
        content = null;
      } else {
        content = (SetStringNullableField) contentCopy.D(SetStringNullableField.class, __context);
      }
    }
    com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField attachments;
    {
      j.i_2 attachmentsCopy = genericDoc.o("attachments");
      if (attachmentsCopy == null) {
        attachments = null;
      } else {
        // Here attachments is a single nested SetAttachmentListField, not an array as in Note, so
        // absence gives null instead of an empty list.
        attachments = (SetAttachmentListField) attachmentsCopy.D(SetAttachmentListField.class, __context);
      }
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField folderId;
    {
      j.i_2 folderIdCopy = genericDoc.o("folderId");
      if (folderIdCopy == null) {
        folderId = null;
      } else {
        folderId = (SetStringNullableField) folderIdCopy.D(SetStringNullableField.class, __context);
      }
    }
    // Arguments follow the UpdateNoteParams constructor order, with namespace and id first.
    UpdateNoteParams data = new UpdateNoteParams(
      namespace,
      id,
      noteId,
      title,
      content,
      attachments,
      folderId);
    return data;
  }

  @Override
  public i_2 toGenericDocument(final Object instance) throws AppSearchException {
    // The cast is unchecked, so an argument of any other type throws ClassCastException.
    return toGenericDocument((UpdateNoteParams) instance);
  }

  public j.i_2 toGenericDocument(UpdateNoteParams dataClass) throws AppSearchException {
    // The builder carries namespace, id and SCHEMA_NAME. Each of the five fields below is added
    // only when non-null, so a params object whose fields are all null produces a document with
    // identity only.
    j.i_2.a_2 builder = new j.i_2.a_2(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    java.lang.String noteId = dataClass.getNoteId();
    if (null != noteId) {
      builder.j("noteId", noteId);
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField title = dataClass.getTitle();
    if (null != title) {
      // Each nested value is wrapped into its own document and stored as one property, under the
      // same name that fromGenericDocument reads.
      builder.g("title", j.i_2.e(title));
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField content = dataClass.getContent();
    if (null != content) {
      builder.g("content", j.i_2.e(content));
    }
    com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField attachments = dataClass.getAttachments();
    if (null != attachments) {
      builder.g("attachments", j.i_2.e(attachments));
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField folderId = dataClass.getFolderId();
    if (null != folderId) {
      builder.g("folderId", j.i_2.e(folderId));
    }
    return builder.a();
  }

  /**
   * Returns the schema of {@link UpdateNoteParams}.
   */
  public d_2 getSchema() throws AppSearchException {
    d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    // noteId is the only plain string property. The other four reference nested schemas by their
    // full type names, matching the classes returned by getDependencyDocumentClasses.
    builder.a(new d_2.j_2.a_2("noteId").b(3).e(0).c(0).d(0).a());
    builder.a(new d_2.e_2.a_2("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField").b(2).c(false).a());
    builder.a(new d_2.e_2.a_2("content", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").b(2).c(false).a());
    builder.a(new d_2.e_2.a_2("attachments", "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField").b(2).c(false).a());
    builder.a(new d_2.e_2.a_2("folderId", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").b(2).c(false).a());
    return builder.b();
  }

  /**
   * Returns the schema name of {@link UpdateNoteParams}.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Returns the document classes that {@link UpdateNoteParams} depends on.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Three classes cover four nested properties because content and folderId share
    // SetStringNullableField. A new list is returned on each call.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(com.google.android.appfunctions.schema.common.v1.types.SetStringField.class);
    dependencies.add(com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField.class);
    dependencies.add(com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField.class);
    return dependencies;
  }
}
