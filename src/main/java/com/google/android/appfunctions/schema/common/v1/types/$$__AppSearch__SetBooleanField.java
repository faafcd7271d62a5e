/*
 * Converts SetBooleanField objects, which hold one primitive boolean in "value", to and from i_2
 * documents under SCHEMA_NAME, and builds a one-property d_2 schema. Nothing is nested, so the
 * dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.List;

public final class $$__AppSearch__SetBooleanField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetBooleanField) arg);
  }

  @Override
  public SetBooleanField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    boolean propValue;
    // Read into a primitive with no null or empty check, unlike the Nullable variant. Whatever l
    // returns for an absent property becomes the value.
    propValue = genericDoc.l("value");
    SetBooleanField document = new SetBooleanField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetBooleanField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final boolean propValueCopy = document.getValue();
      // Always written, so false is stored rather than omitted.
      builder.e("value", /*values=*/ propValueCopy);
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Empty because no property is a nested document.
    return java.util.Collections.emptyList();
  }

  /**
   * Passes 3 to b, compared with 2 in the Nullable form and 1 in the List form.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.b_2.a_2("value")
                .b(3)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
