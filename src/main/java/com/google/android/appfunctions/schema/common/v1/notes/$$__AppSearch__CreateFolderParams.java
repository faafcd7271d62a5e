/*
 * Converts CreateFolderParams objects, which carry a single name string, to and from an i_2
 * document and builds the one-property d_2 schema. Reading takes the namespace, the id and the
 * first stored name, or null. Writing sets name only when it is non-null.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__CreateFolderParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateFolderParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    // Casts and delegates; an argument of another class throws ClassCastException.
    return toGenericDocument((CreateFolderParams) obj);
  }

  @Override
  public CreateFolderParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_name;
    String[] param_name_cp = document.w("name");
    // A null or empty array gives a null name; otherwise only the first string is used.
    if (param_name_cp == null || param_name_cp.length == 0) {
      param_name = null;
    } else {
      param_name = param_name_cp[0];
    }

    CreateFolderParams returnValue = new CreateFolderParams(namespace, id, param_name);
    return returnValue;
  }

  public i_2 toGenericDocument(final CreateFolderParams obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    // Skipping a null name keeps it absent, which the reader turns back into null.
    if (obj.getName() != null) {
      builder.j("name", obj.getName());
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    // The key "name" must match the one used in both conversion methods.
    builder.a(
        new d_2.j_2.a_2("name")
            .b(3)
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
