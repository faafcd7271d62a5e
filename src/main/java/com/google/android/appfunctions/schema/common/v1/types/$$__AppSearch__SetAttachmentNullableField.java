/*
 * Converts SetAttachmentNullableField objects, which hold one optional nested Attachment, to and
 * from i_2 documents under SCHEMA_NAME. The conversion code is identical to SetAttachmentField's.
 * Only the b argument in getSchema differs: here it is 2. Nested conversion goes through D with
 * the caller's context when reading and i_2.e when writing.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetAttachmentNullableField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentNullableField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetAttachmentNullableField) arg);
  }

  @Override
  public SetAttachmentNullableField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    Attachment propValue;
    final i_2 propValueCopy = genericDoc.o("value");
    // A missing "value" gives a null Attachment. Otherwise the nested document goes through D with
    // Attachment.class.
    propValue =
        propValueCopy != null
            ? (Attachment) propValueCopy.D(Attachment.class, context)
            : null;
    SetAttachmentNullableField document = new SetAttachmentNullableField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetAttachmentNullableField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final Attachment propValueCopy = document.getValue();
      // Nothing is written for a null value, so it reads back as null.
      if (propValueCopy != null) {
        builder.g("value", i_2.e(propValueCopy));
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> res = new ArrayList<>();
    // Listed because "value" is a nested Attachment document.
    res.add(Attachment.class);
    return res;
  }

  /**
   * Passes 2 to b, where SetAttachmentField passes 3 and the list form passes 1.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.e_2.a_2(
                    "value", "com.google.android.appfunctions.schema.common.v1.types.Attachment")
                .b(2)
                .c(false)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
