/*
 * Converts SetBooleanListField objects, which hold a List<Boolean>, to and from i_2 documents
 * under SCHEMA_NAME. Reading boxes each element of the boolean[] from m into a list. Writing
 * unboxes the list into a boolean[] of the same size. The schema has one boolean property, and
 * nothing is nested.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetBooleanListField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetBooleanListField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetBooleanListField) arg);
  }

  @Override
  public SetBooleanListField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    List<Boolean> propValue;
    boolean[] propValueCopy = genericDoc.m("value");
    // A missing array becomes an empty list, not null. A stored empty array also yields an empty
    // list.
    if (propValueCopy == null) {
      propValue = java.util.Collections.emptyList();
    } else {
      propValue = new ArrayList<>(propValueCopy.length);
      for (int i = 0; i < propValueCopy.length; i++) {
        // Each primitive is autoboxed on add, so {true, false} becomes [TRUE, FALSE] in the same
        // order.
        boolean item = (boolean) propValueCopy[i];
        propValue.add(item);
      }
    }
    SetBooleanListField document = new SetBooleanListField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetBooleanListField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final List<Boolean> propValueCopy = document.getValue();
      // A null list writes nothing. An empty list writes a zero-length array. Both read back as an
      // empty list.
      if (propValueCopy != null) {
        boolean[] propValueConv = new boolean[propValueCopy.size()];
        int i = 0;
        for (Boolean v : propValueCopy) {
          // Unboxing happens on assignment, and i advances once per element.
          propValueConv[i++] = v;
        }
        builder.e("value", /*values=*/ propValueConv);
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return java.util.Collections.emptyList();
  }

  /**
   * Passes 1 to b, the value also used by the other list converters.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.b_2.a_2("value")
                .b(1)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
