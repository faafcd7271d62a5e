/*
 * Converts SetBooleanNullableField objects, which hold a Boolean that may be null, to and from i_2
 * documents under SCHEMA_NAME. Unlike SetBooleanField, a null value is distinguished from false by
 * leaving the property out.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.List;

public final class $$__AppSearch__SetBooleanNullableField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetBooleanNullableField) arg);
  }

  @Override
  public SetBooleanNullableField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    Boolean propValue;
    final boolean[] propValueCopy = genericDoc.m("value");
    // A null or empty array means no value. With several entries only the first counts, so {false,
    // true} yields FALSE.
    if (propValueCopy == null || propValueCopy.length == 0) {
      propValue = null;
    } else {
      propValue = Boolean.valueOf(propValueCopy[0]);
    }
    SetBooleanNullableField document = new SetBooleanNullableField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetBooleanNullableField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final Boolean propValueCopy = document.getValue();
      // Only a non-null Boolean is written, so null reads back as null while false reads back as
      // FALSE.
      if (propValueCopy != null) {
        builder.e("value", /*values=*/ propValueCopy);
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return java.util.Collections.emptyList();
  }

  /**
   * Passes 2 to b, where SetBooleanField passes 3.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.b_2.a_2("value")
                .b(2)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
