/*
 * Converts SetByteArrayField objects, which hold a single byte[] in "value", to and from i_2
 * documents under SCHEMA_NAME. The byte[] is stored as a one-element byte[][] and read back as the
 * first element.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.List;

public final class $$__AppSearch__SetByteArrayField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetByteArrayField) arg);
  }

  @Override
  public SetByteArrayField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    byte[] propValue;
    byte[][] propValueCopy = genericDoc.n("value");
    // A null or empty outer array gives null. With several arrays only the first is returned, as
    // it is.
    if (propValueCopy == null || propValueCopy.length == 0) {
      propValue = null;
    } else {
      propValue = propValueCopy[0];
    }
    SetByteArrayField document = new SetByteArrayField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetByteArrayField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final byte[] propValueCopy = document.getValue();
      if (propValueCopy != null) {
        // The single array is wrapped in a one-element outer array, because f takes byte[][]. A
        // null value is skipped, so it reads back as null.
        builder.f("value", /*values=*/ new byte[][] {propValueCopy});
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Empty because nothing is nested.
    return java.util.Collections.emptyList();
  }

  /**
   * Passes 3 to b, compared with 1 in the list form.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.d_3.a_2("value")
                .b(3)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
