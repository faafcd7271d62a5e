/*
 * Converts SetUriField objects to and from GenericDocument and describes their schema, which is a
 * single nested Uri document stored under the property "value". toGenericDocument copies the
 * namespace and id and, when a Uri is present, turns it into a nested document.
 * fromGenericDocument reverses this, rebuilding the Uri through the given ConverterRegistry.
 * getDependencyDocumentClasses reports Uri, the nested schema type this schema refers to.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetUriField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetUriField";

  public $$__AppSearch__SetUriField() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetUriField";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // The nested type string equals the Uri converter's SCHEMA_NAME, and the fields inside the
    // nested document are left out of the index.
    builder.addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("value", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .setCardinality(3) // required
        .setShouldIndexNestedProperties(false)
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    // Passing an object that is not a SetUriField fails here with a ClassCastException.
    return toGenericDocument((SetUriField) instance);
  }

  public GenericDocument toGenericDocument(SetUriField klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    Uri value = klass.getValue();
    // A null Uri leaves the property unset rather than storing an empty nested document.
    if(value != null) {
      GenericDocument valueConverted = GenericDocument.fromDocumentClass(value);
      builder.setPropertyDocument("value", valueConverted);
    }
    return builder.build();
  }

  @Override
  public SetUriField fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    GenericDocument valueDocument = genericDoc.getPropertyDocument("value");
    Uri value;
    value = null;
    GenericDocument defaultValue = valueDocument;
    // When the document has no value property, the rebuilt object gets a null Uri.
    if(defaultValue != null) {
      value = (Uri) defaultValue.toDocumentClass(Uri.class, registrySelf);
    }
    return new SetUriField(namespace, id, value);
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Uri.class);
    return dependencies;
  }
}
