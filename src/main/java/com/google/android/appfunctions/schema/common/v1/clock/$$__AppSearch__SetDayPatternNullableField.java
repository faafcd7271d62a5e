/*
 * Converts a SetDayPatternNullableField to and from a generic document and describes its schema
 * under the name in SCHEMA_NAME. toGenericDocument and fromGenericDocument carry the namespace,
 * the id and one optional DayPattern under the key "value". getSchema declares that key with the
 * DayPattern type name. getDependencyDocumentClasses names DayPattern as the only other class this
 * conversion relies on.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetDayPatternNullableField implements e_2<SetDayPatternNullableField> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(final SetDayPatternNullableField documentClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(documentClass.getNamespace(), documentClass.getId(), SCHEMA_NAME);
    final DayPattern value = documentClass.getValue();
    // A null value is left out of the document entirely, so a round trip of a null value comes
    // back as null through the else branch in fromGenericDocument.
    if (value != null) {
      builder.g("value", i_2.e(value));
    }
    return builder.a();
  }

  @Override
  public SetDayPatternNullableField fromGenericDocument(
      final i_2 genericDoc,
      final g_2 factoryContext) throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    final DayPattern value;
    i_2 valueDocument = genericDoc.o("value");
    // A missing "value" entry yields null; otherwise the nested entry is turned back into a
    // DayPattern with the same factoryContext that was passed in.
    if (valueDocument != null) {
      value = valueDocument.D(DayPattern.class, factoryContext);
    } else {
      value = null;
    }
    final SetDayPatternNullableField documentClassInstance = new SetDayPatternNullableField(namespace, id, value);
    return documentClassInstance;
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    final List<Class<?>> dependencyClasses = new ArrayList<>();
    dependencyClasses.add(DayPattern.class);
    return dependencyClasses;
  }

  public d_2 getSchema() throws AppSearchException {
    // Cardinality codes: 2 = optional, 3 = required.
    d_2.c_2 schemaBuilder = new d_2.c_2(SCHEMA_NAME);
    schemaBuilder.a(new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.clock.DayPattern").b(2).c(false).a());
    return schemaBuilder.b();
  }
}
