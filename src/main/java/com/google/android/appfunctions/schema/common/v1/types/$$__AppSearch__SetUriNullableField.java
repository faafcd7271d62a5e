/*
 * Converts SetUriNullableField objects to and from GenericDocument and describes a schema with one
 * nested Uri document under "value". The steps match SetUriField's converter, except that the
 * schema marks the property as optional. A Uri is written as a nested document only when present.
 * On reading it is rebuilt through the ConverterRegistry, or left null when the property is
 * absent.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetUriNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField";

  public $$__AppSearch__SetUriNullableField() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // The nested type is given as the Uri converter's SCHEMA_NAME, and its inner fields are not
    // indexed.
    builder.addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("value", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .setCardinality(2) // optional
        .setShouldIndexNestedProperties(false)
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    // Any object other than a SetUriNullableField fails this cast with a ClassCastException.
    return toGenericDocument((SetUriNullableField) instance);
  }

  public GenericDocument toGenericDocument(SetUriNullableField klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    Uri value = klass.getValue();
    // Null produces a document with no value property, which fromGenericDocument turns back into
    // null.
    if(value != null) {
      GenericDocument valueConverted = GenericDocument.fromDocumentClass(value);
      builder.setPropertyDocument("value", valueConverted);
    }
    return builder.build();
  }

  @Override
  public SetUriNullableField fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    GenericDocument valueDocument = genericDoc.getPropertyDocument("value");
    Uri value;
    value = null;
    GenericDocument defaultValue = valueDocument;
    if(defaultValue != null) {
      value = (Uri) defaultValue.toDocumentClass(Uri.class, registrySelf);
    }
    return new SetUriNullableField(namespace, id, value);
  }

  /**
   * Uri is the only nested class, matching the single document property declared in getSchema.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Uri.class);
    return dependencies;
  }
}
