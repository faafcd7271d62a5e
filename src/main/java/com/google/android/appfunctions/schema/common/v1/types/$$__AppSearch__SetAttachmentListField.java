/*
 * Converts SetAttachmentListField objects, whose "value" holds a list of nested Attachment
 * documents, to and from i_2 documents under SCHEMA_NAME. Reading takes the i_2 array from p and
 * converts each element through D with the shared g_2 context. Writing wraps each Attachment with
 * i_2.e into an array of the same length. Attachment is the only dependency class.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetAttachmentListField implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((SetAttachmentListField) arg);
  }

  @Override
  public SetAttachmentListField fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    List<Attachment> propValue;
    i_2[] propValueCopy = genericDoc.p("value");
    // A missing property becomes an empty list, never null. Readers therefore get an empty list
    // whether the list was null or empty when written.
    if (propValueCopy == null) {
      propValue = java.util.Collections.emptyList();
    } else {
      propValue = new ArrayList<>(propValueCopy.length);
      // Order is preserved, so element i of the array becomes element i of the list.
      for (int i = 0; i < propValueCopy.length; i++) {
        Attachment item = (Attachment) propValueCopy[i].D(Attachment.class, context);
        propValue.add(item);
      }
    }
    SetAttachmentListField document = new SetAttachmentListField(namespace, id, propValue);
    return document;
  }

  public i_2 toGenericDocument(SetAttachmentListField document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final List<Attachment> propValueCopy = document.getValue();
      // A null list writes nothing. An empty list writes the property with zero entries. Both read
      // back as an empty list.
      if (propValueCopy != null) {
        // The array is sized from the list, so two attachments give a two-slot array filled in
        // iteration order by the counter i.
        i_2[] propValueConv = new i_2[propValueCopy.size()];
        int i = 0;
        for (Attachment v : propValueCopy) {
          propValueConv[i++] = i_2.e(v);
        }
        builder.g("value", propValueConv);
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> res = new ArrayList<>();
    res.add(Attachment.class);
    return res;
  }

  /**
   * Passes 1 to b, unlike the single-value variants that pass 3 or 2.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.e_2.a_2(
                    "value", "com.google.android.appfunctions.schema.common.v1.types.Attachment")
                .b(1)
                .c(false)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
