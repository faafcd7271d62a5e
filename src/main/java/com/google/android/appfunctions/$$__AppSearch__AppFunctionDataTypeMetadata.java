/*
 * Converts AppFunctionDataTypeMetadata objects to and from AppSearch DocumentData and describes
 * their schema. Writing stores the namespace, the id and the schema type name, plus dataType,
 * isList, isNullable and an optional documentType. Reading rebuilds the object from the same
 * property names, so toGenericDocument, fromGenericDocument and getSchema must keep these names in
 * step.
 */
package com.google.android.appfunctions;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.ConversionContext;
import appsearch.DocumentAdapter;
import appsearch.DocumentData;
import appsearch.TypeSchema;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__AppFunctionDataTypeMetadata implements DocumentAdapter {
  /** The name of the schema type for {@link com.google.android.appfunctions.AppFunctionDataTypeMetadata}. */
  public static final String SCHEMA_NAME = "AppFunctionDataTypeMetadata";
  @Override
  public DocumentData toGenericDocument(Object cls) throws AppSearchException {
    // Untyped entry point; an argument of any other class fails the cast with a
    // ClassCastException.
    return toGenericDocument((AppFunctionDataTypeMetadata) cls);
  }

  @Override
  public AppFunctionDataTypeMetadata fromGenericDocument(DocumentData genericDoc, ConversionContext context)
      throws AppSearchException {
    String namespace0 = genericDoc.getNamespace();
    String id1 = genericDoc.getId();
    // dataType is stored as a long and narrowed to int here, which keeps only its low 32 bits.
    int dataType2 = (int) genericDoc.getPropertyLong("dataType");
    boolean isList3 = genericDoc.getPropertyBoolean("isList");
    boolean isNullable4 = genericDoc.getPropertyBoolean("isNullable");
    String[] documentType5 = genericDoc.getPropertyStringArray("documentType");
    String documentTypeConverted6;
    // A missing or empty documentType array reads back as null; when there are several values,
    // only the first is kept.
    if (documentType5 == null || documentType5.length == 0) {
      documentTypeConverted6 = null;
    } else {
      documentTypeConverted6 = documentType5[0];
    }
    AppFunctionDataTypeMetadata appFunctionDataTypeMetadata7 = new AppFunctionDataTypeMetadata(
      id1,
      namespace0,
      dataType2,
      isList3,
      isNullable4,
      documentTypeConverted6);
    return appFunctionDataTypeMetadata7;
  }

  public DocumentData toGenericDocument(AppFunctionDataTypeMetadata object)
      throws AppSearchException {
    DocumentData.Builder builder = new DocumentData.Builder(object.getNamespace(), object.getId(), "AppFunctionDataTypeMetadata");
    builder.setPropertyLong( "dataType", object.getDataType());
    builder.setPropertyBoolean( "isList", object.isList());
    builder.setPropertyBoolean( "isNullable", object.isNullable());
    String documentTypeConverted1 = object.getDocumentType();
    // A null documentType is left out of the document, and fromGenericDocument turns its absence
    // back into null.
    if (documentTypeConverted1 != null) {
      builder.setPropertyString( "documentType", documentTypeConverted1);
    }
    return builder.build();
  }

  /**
   * This type has no nested document properties, so the list of dependency classes is empty.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  /**
   * Declares the same four property names that the conversions use. Renaming one here without
   * renaming it in the others breaks round trips.
   */
  public TypeSchema getSchema() throws AppSearchException {
    return new TypeSchema.Builder("AppFunctionDataTypeMetadata")
      .addProperty(new TypeSchema.LongField.Builder("dataType")
        .setCardinality(2)
        .setIndexingType(0)
        .build())
      .addProperty(new TypeSchema.BooleanField.Builder("isList")
        .setCardinality(2).build())
      .addProperty(new TypeSchema.BooleanField.Builder("isNullable")
        .setCardinality(2).build())
      .addProperty(new TypeSchema.StringField.Builder("documentType")
        .setCardinality(2)
        .setTokenizerType(0)
        .setIndexingType(0)
        .setJoinableValueType(0)
        .build())
      .build();
  }

  /**
   * Same literal as SCHEMA_NAME and as the type name given to the DocumentData builder.
   */
  public String getSchemaName() {
    return "AppFunctionDataTypeMetadata";
  }
}
