/*
 * Converts AppFunctionParameterMetadata objects to and from AppSearch DocumentData and describes
 * their schema. A parameter holds an optional name, an optional description and an optional nested
 * parameterType, which is converted by the AppFunctionDataTypeMetadata adapter through
 * DocumentData. Any null value is omitted on write and read back as null, so a round trip keeps
 * nulls.
 */
package com.google.android.appfunctions;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.ConversionContext;
import appsearch.DocumentAdapter;
import appsearch.DocumentData;
import appsearch.TypeSchema;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__AppFunctionParameterMetadata implements DocumentAdapter {
  /** The name of the schema type for {@link com.google.android.appfunctions.AppFunctionParameterMetadata}. */
  public static final String SCHEMA_NAME = "AppFunctionParameterMetadata";
  @Override
  public DocumentData toGenericDocument(Object cls) throws AppSearchException {
    // Untyped entry point; an argument of any other class fails the cast with a
    // ClassCastException.
    return toGenericDocument((AppFunctionParameterMetadata) cls);
  }

  @Override
  public AppFunctionParameterMetadata fromGenericDocument(DocumentData genericDoc, ConversionContext context)
      throws AppSearchException {
    String namespace0 = genericDoc.getNamespace();
    String id1 = genericDoc.getId();
    String[] name2 = genericDoc.getPropertyStringArray("name");
    String nameConverted3;
    // A missing or empty name array reads back as null; when there are several values, only the
    // first is kept.
    if (name2 == null || name2.length == 0) {
      nameConverted3 = null;
    } else {
      nameConverted3 = name2[0];
    }
    String[] description4 = genericDoc.getPropertyStringArray("description");
    String descriptionConverted5;
    // description follows the same first-element-or-null rule as name.
    if (description4 == null || description4.length == 0) {
      descriptionConverted5 = null;
    } else {
      descriptionConverted5 = description4[0];
    }
    DocumentData parameterTypeDocument6 = genericDoc.getPropertyDocument("parameterType");
    AppFunctionDataTypeMetadata parameterTypeCnv7;
    // The nested document is converted with the caller's ConversionContext; a missing
    // parameterType reads back as null.
    if (parameterTypeDocument6 != null) {
      parameterTypeCnv7 = (AppFunctionDataTypeMetadata) parameterTypeDocument6.toDocumentClass(AppFunctionDataTypeMetadata.class, context);
    } else {
      parameterTypeCnv7 = null;
    }
    AppFunctionParameterMetadata appFunctionParameterMetadata8 = new AppFunctionParameterMetadata(
      id1,
      namespace0,
      nameConverted3,
      descriptionConverted5,
      parameterTypeCnv7);
    return appFunctionParameterMetadata8;
  }

  /**
   * Writes each property only when it is non-null, so fromGenericDocument restores absent
   * properties as null.
   */
  public DocumentData toGenericDocument(AppFunctionParameterMetadata object)
      throws AppSearchException {
    DocumentData.Builder builder = new DocumentData.Builder(object.getNamespace(), object.getId(), "AppFunctionParameterMetadata");
    String nameConverted1 = object.getName();
    if (nameConverted1 != null) {
      builder.setPropertyString( "name", nameConverted1);
    }
    String descriptionConverted2 = object.getDescription();
    if (descriptionConverted2 != null) {
      builder.setPropertyString( "description", descriptionConverted2);
    }
    AppFunctionDataTypeMetadata parameterTypeConverted3 = object.getParameterType();
    if (parameterTypeConverted3 != null) {
      // The nested type is turned into its own DocumentData before it is attached under
      // parameterType.
      builder.setPropertyDocument( "parameterType", DocumentData.fromDocumentClass(parameterTypeConverted3));
    }
    return builder.build();
  }

  /**
   * Only parameterType is nested, so AppFunctionDataTypeMetadata is the only dependency.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(AppFunctionDataTypeMetadata.class);
    return dependencies;
  }

  /**
   * Declares name, description and parameterType. The nested field names the
   * AppFunctionDataTypeMetadata schema type, which must match that adapter's SCHEMA_NAME.
   */
  public TypeSchema getSchema() throws AppSearchException {
    return new TypeSchema.Builder("AppFunctionParameterMetadata")
      .addProperty(new TypeSchema.StringField.Builder("name")
        .setCardinality(2)
        .setTokenizerType(0)
        .setIndexingType(0)
        .setJoinableValueType(0)
        .build())
      .addProperty(new TypeSchema.StringField.Builder("description")
        .setCardinality(2)
        .setTokenizerType(0)
        .setIndexingType(0)
        .setJoinableValueType(0)
        .build())
      .addProperty(new TypeSchema.NestedField.Builder("parameterType", "AppFunctionDataTypeMetadata")
        .setCardinality(2).setIndexNested( false).build())
      .build();
  }

  /**
   * Same literal as SCHEMA_NAME and as the type name given to the DocumentData builder.
   */
  public String getSchemaName() {
    return "AppFunctionParameterMetadata";
  }
}
