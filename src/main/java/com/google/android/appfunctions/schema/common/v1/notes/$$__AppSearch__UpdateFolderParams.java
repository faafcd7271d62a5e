/*
 * Maps UpdateFolderParams to a document that carries its namespace, id and SCHEMA_NAME, and maps
 * such a document back. folderId is a single string property and name is one nested SetStringField
 * document. A null field is left out when writing and reads back as null, so a null field and a
 * missing property mean the same thing. getSchema declares both properties under the names the
 * converters use, and getDependencyDocumentClasses lists SetStringField because name nests it.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;

import j.d_2;
import j.e_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link UpdateFolderParams} to and from its generic document form.
 */
public final class $$__AppSearch__UpdateFolderParams implements e_2 {
  /**
   * Schema type for {@link UpdateFolderParams}
   */
  public static final java.lang.String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.UpdateFolderParams";

  @Override
  public UpdateFolderParams fromGenericDocument(j.i_2 genericDoc, j.g_2 __context) throws AppSearchException {
    java.lang.String namespace = genericDoc.i();
    java.lang.String id = genericDoc.h();
    java.lang.String folderId;
    {
      // Only the first string is used, and a missing or empty array gives a null folderId. For
      // example, {"f1", "f2"} yields "f1".
      java.lang.String[] folderIdCopy = genericDoc.w("folderId");
      if (folderIdCopy != null && folderIdCopy.length != 0) {
        folderId = folderIdCopy[0]; 
      } else {
        folderId = null;
      }
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField name;
    {
      // name is a single nested document, not an array, so a missing property maps straight to
      // null. Otherwise the nested document is converted with the caller's context.
      j.i_2 nameCopy = genericDoc.o("name");
      if (nameCopy == null) {
        name = null;
      } else {
        name = (SetStringField) nameCopy.D(SetStringField.class, __context);
      }
    }
    UpdateFolderParams data = new UpdateFolderParams(
      namespace,
      id,
      folderId,
      name);
    return data;
  }

  @Override
  public i_2 toGenericDocument(final Object instance) throws AppSearchException {
    // The cast is unchecked, so an argument of any other type throws ClassCastException.
    return toGenericDocument((UpdateFolderParams) instance);
  }

  public j.i_2 toGenericDocument(UpdateFolderParams dataClass) throws AppSearchException {
    j.i_2.a_2 builder = new j.i_2.a_2(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    java.lang.String folderId = dataClass.getFolderId();
    if (null != folderId) {
      builder.j("folderId", folderId);
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField name = dataClass.getName();
    if (null != name) {
      // The SetStringField is wrapped into its own document and stored under "name", the property
      // that fromGenericDocument reads back.
      builder.g("name", j.i_2.e(name));
    }
    return builder.a();
  }

  /**
   * Returns the schema of {@link UpdateFolderParams}.
   */
  public d_2 getSchema() throws AppSearchException {
    d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    builder.a(new d_2.j_2.a_2("folderId").b(3).e(0).c(0).d(0).a());
    // name references SetStringField's schema by its full type name, matching the class in the
    // dependency list.
    builder.a(new d_2.e_2.a_2("name", "com.google.android.appfunctions.schema.common.v1.types.SetStringField").b(2).c(false).a());
    return builder.b();
  }

  /**
   * Returns the schema name of {@link UpdateFolderParams}.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Returns the document classes that {@link UpdateFolderParams} depends on.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(com.google.android.appfunctions.schema.common.v1.types.SetStringField.class);
    return dependencies;
  }
}
