/*
 * Converts SetByteArrayListField objects, which hold a List<byte[]>, to and from i_2 documents
 * under SCHEMA_NAME. Reading copies the references from the byte[][] returned by n into a list.
 * Writing copies the list's references into a byte[][]. Neither direction copies the inner bytes
 * in this code. The schema has one property, and nothing is nested.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetByteArrayListField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayListField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetByteArrayListField) arg);
  }

  @Override
  public SetByteArrayListField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    List<byte[]> propValue;
    byte[][] propValueCopy = genericDoc.n("value");
    // A missing property becomes an empty list rather than null.
    if (propValueCopy == null) {
      propValue = java.util.Collections.emptyList();
    } else {
      propValue = new ArrayList<>(propValueCopy.length);
      for (int i = 0; i < propValueCopy.length; i++) {
        // Each inner array is added by reference in its original order. The cast does not change
        // the value.
        byte[] item = (byte[]) propValueCopy[i];
        propValue.add(item);
      }
    }
    SetByteArrayListField document = new SetByteArrayListField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetByteArrayListField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final List<byte[]> propValueCopy = document.getValue();
      // A null list writes nothing. An empty list writes a zero-length outer array. Both read back
      // as an empty list.
      if (propValueCopy != null) {
        // Only the outer dimension is allocated. Each slot receives the list's own array, so three
        // entries give a three-slot outer array.
        byte[][] propValueConv = new byte[propValueCopy.size()][];
        int i = 0;
        for (byte[] v : propValueCopy) {
          propValueConv[i++] = v;
        }
        builder.f("value", /*values=*/ propValueConv);
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return java.util.Collections.emptyList();
  }

  /**
   * Passes 1 to b, matching the other list converters.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.d_3.a_2("value")
                .b(1)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
