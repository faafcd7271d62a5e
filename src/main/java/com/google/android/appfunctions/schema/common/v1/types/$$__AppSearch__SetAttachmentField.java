/*
 * Converts SetAttachmentField objects, whose only payload is a single nested Attachment in
 * "value", to and from i_2 documents under SCHEMA_NAME. Reading passes the nested document to D
 * with the same g_2 context. Writing wraps it with i_2.e. Attachment is the only dependency class,
 * matching the single document property in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetAttachmentField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetAttachmentField) arg);
  }

  @Override
  public SetAttachmentField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    Attachment propValue;
    final i_2 propValueCopy = genericDoc.o("value");
    // An absent property gives a null value, and no error is raised here. The value is still built
    // from namespace and id.
    propValue =
        propValueCopy != null
            ? (Attachment) propValueCopy.D(Attachment.class, context)
            : null;
    SetAttachmentField document = new SetAttachmentField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetAttachmentField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final Attachment propValueCopy = document.getValue();
      // A null Attachment leaves "value" out of the document.
      if (propValueCopy != null) {
        builder.g("value", i_2.e(propValueCopy));
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> res = new ArrayList<>();
    // Attachment is listed because "value" holds a nested Attachment document.
    res.add(Attachment.class);
    return res;
  }

  /**
   * The single property passes 3 to b, while the List and Nullable variants pass 1 and 2.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.e_2.a_2(
                    "value", "com.google.android.appfunctions.schema.common.v1.types.Attachment")
                .b(3)
                .c(false)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
