/*
 * Converts ScanDocumentParams to and from a generic document and declares its schema; the type has
 * no properties, so only the namespace, id and schema name pass through.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__ScanDocumentParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.ScanDocumentParams";

  @Override
  public i_2 toGenericDocument(Object __o) throws AppSearchException {
    return toGenericDocument((ScanDocumentParams) __o);
  }

  @Override
  public ScanDocumentParams fromGenericDocument(i_2 __g, g_2 __context) throws AppSearchException {
    String namespace = __g.i();
    String id = __g.h();
    // Nothing beyond the two identifying values is read, so any other properties in the document
    // are dropped.
    return new ScanDocumentParams(namespace,id);
  }

  public i_2 toGenericDocument(ScanDocumentParams __o) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(__o.getNamespace(), __o.getId(), SCHEMA_NAME);
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Empty because the schema declares no properties that refer to other document classes.
    return Collections.emptyList();
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
     .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
