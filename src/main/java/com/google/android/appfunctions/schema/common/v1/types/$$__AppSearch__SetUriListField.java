/*
 * Converts SetUriListField objects to and from GenericDocument, storing their list of Uri objects
 * as a repeated nested-document property "value". Writing turns each Uri into its own nested
 * document, in list order. Reading converts each nested document back through the
 * ConverterRegistry. fromGenericDocument never hands back a null list, because a missing property
 * yields an empty list.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetUriListField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetUriListField";

  public $$__AppSearch__SetUriListField() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetUriListField";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    builder.addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("value", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .setCardinality(1) // repeated
        .setShouldIndexNestedProperties(false)
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    return toGenericDocument((SetUriListField) instance);
  }

  public GenericDocument toGenericDocument(SetUriListField klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    List<Uri> value = klass.getValue();
    // A null list leaves the property unset, and an empty list is stored as a zero-length document
    // array; both read back as an empty list.
    if(value != null) {
      // The array is sized from the list up front and filled by a running index, so element order
      // is kept: a list [a, b] becomes the documents for a and then b.
      GenericDocument[] valueConverted = new GenericDocument[value.size()];
      int valueIndex = 0;
      for (Uri uri : value) {
        valueConverted[valueIndex++] = GenericDocument.fromDocumentClass(uri);
      }
      builder.setPropertyDocument("value", valueConverted);
    }
    return builder.build();
  }

  @Override
  public SetUriListField fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    GenericDocument[] valueArray = genericDoc.getPropertyDocumentArray("value");
    List<Uri> value;
    List<Uri> mandatoryValue;
    // currentDefaultValue keeps the empty-list fallback, while defaultValue is reset to null and
    // afterwards records whether the array was read.
    List<Uri> defaultValue = Collections.emptyList();
    List<Uri> currentDefaultValue = defaultValue;
    defaultValue = null;
    if(valueArray != null) {
      mandatoryValue = new ArrayList<>(valueArray.length);
      Uri defaultValue2 = null;
      for (GenericDocument uriDoc : valueArray) {
        defaultValue2 = (Uri) uriDoc.toDocumentClass(Uri.class, registrySelf);
        mandatoryValue.add(defaultValue2);
      }
      defaultValue = mandatoryValue;
    }
    // Example: with no value property, valueArray is null, defaultValue stays null and the result
    // holds Collections.emptyList(). With three stored documents, the result holds an ArrayList of
    // three Uri objects.
    if(defaultValue != null) {
      value = defaultValue;
    } else {
      value = currentDefaultValue;
    }
    return new SetUriListField(namespace, id, value);
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Uri.class);
    return dependencies;
  }
}
