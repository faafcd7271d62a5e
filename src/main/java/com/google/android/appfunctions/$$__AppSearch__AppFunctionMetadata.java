package com.google.android.appfunctions;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.ConversionContext;
import appsearch.DocumentAdapter;
import appsearch.DocumentData;
import appsearch.TypeSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__AppFunctionMetadata implements DocumentAdapter {
  /** The name of the schema type for {@link com.google.android.appfunctions.AppFunctionMetadata}. */
  public static final String SCHEMA_NAME = "AppFunctionMetadata";
  @Override
  public DocumentData toGenericDocument(Object cls) throws AppSearchException {
    // Untyped entry point; an argument of any other class fails the cast with a
    // ClassCastException.
    return toGenericDocument((AppFunctionMetadata) cls);
  }

  @Override
  public AppFunctionMetadata fromGenericDocument(DocumentData genericDoc, ConversionContext context)
      throws AppSearchException {
    String namespace0 = genericDoc.getNamespace();
    String id1 = genericDoc.getId();
    boolean enabledByDefault2 = genericDoc.getPropertyBoolean("enabledByDefault");
    String[] description3 = genericDoc.getPropertyStringArray("description");
    String descriptionConverted4;
    // A missing or empty description array reads back as null; when there are several values, only
    // the first is kept.
    if (description3 == null || description3.length == 0) {
      descriptionConverted4 = null;
    } else {
      descriptionConverted4 = description3[0];
    }
    DocumentData[] parametersDocs5 = genericDoc.getPropertyDocumentArray("parameters");
    List<AppFunctionParameterMetadata> parameters6;
    // A missing parameters property becomes an empty list rather than null, so a null list that
    // was written out reads back as empty.
    if (parametersDocs5 == null) {
      parameters6 = Collections.emptyList();
    } else {
      parameters6 = new ArrayList<>(parametersDocs5.length);
      for (int i = 0; i < parametersDocs5.length; i++) {
        // Each nested document is converted in array order, which keeps the parameters in their
        // stored order.
        AppFunctionParameterMetadata parametersDocConv = (AppFunctionParameterMetadata) parametersDocs5[i].toDocumentClass(AppFunctionParameterMetadata.class, context);
        parameters6.add(parametersDocConv);
      }
    }
    DocumentData returnTypeDocument7 = genericDoc.getPropertyDocument("returnType");
    AppFunctionDataTypeMetadata returnTypeCnv8;
    // A missing returnType reads back as null.
    if (returnTypeDocument7 != null) {
      returnTypeCnv8 = (AppFunctionDataTypeMetadata) returnTypeDocument7.toDocumentClass(AppFunctionDataTypeMetadata.class, context);
    } else {
      returnTypeCnv8 = null;
    }
    AppFunctionMetadata appFunctionMetadata9 = new AppFunctionMetadata(
      id1,
      namespace0,
      enabledByDefault2,
      descriptionConverted4,
      parameters6,
      returnTypeCnv8);
    return appFunctionMetadata9;
  }

  public DocumentData toGenericDocument(AppFunctionMetadata object) throws AppSearchException {
    DocumentData.Builder builder = new DocumentData.Builder(object.getNamespace(), object.getId(), "AppFunctionMetadata");
    // enabledByDefault is written as a one-element boolean array and read back with
    // getPropertyBoolean.
    boolean[] enabledByDefaultArrayConversion6 = new boolean[1];
    enabledByDefaultArrayConversion6[0] = object.getEnabledByDefault();
    builder.setPropertyBoolean( "enabledByDefault", enabledByDefaultArrayConversion6);
    String descriptionConverted1 = object.getDescription();
    if (descriptionConverted1 != null) {
      builder.setPropertyString( "description", descriptionConverted1);
    }
    List<AppFunctionParameterMetadata> parametersList2 = object.getParameters();
    if (parametersList2 != null) {
      // The array is sized from the list and filled through the running index i, so the list's
      // iteration order becomes the stored order.
      DocumentData[] parametersConv3 = new DocumentData[parametersList2.size()];
      int i = 0;
      for (AppFunctionParameterMetadata parametersItem4 : parametersList2) {
        parametersConv3[i++] = DocumentData.fromDocumentClass(parametersItem4);
      }
      builder.setPropertyDocument( "parameters", parametersConv3);
    }
    AppFunctionDataTypeMetadata returnTypeConverted5 = object.getReturnType();
    // A null return type is left out of the document, which matches the null result on read.
    if (returnTypeConverted5 != null) {
      builder.setPropertyDocument( "returnType", DocumentData.fromDocumentClass(returnTypeConverted5));
    }
    return builder.build();
  }

  /**
   * Lists the classes of the nested parameters and returnType properties, in that order.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(AppFunctionParameterMetadata.class);
    dependencies.add(AppFunctionDataTypeMetadata.class);
    return dependencies;
  }

  /**
   * parameters is the only property given cardinality 1, while the others use 2. Both nested
   * fields name schema types that must equal the SCHEMA_NAME of the matching adapters.
   */
  public TypeSchema getSchema() throws AppSearchException {
    return new TypeSchema.Builder("AppFunctionMetadata")
      .addProperty(new TypeSchema.BooleanField.Builder("enabledByDefault")
        .setCardinality(2).build())
      .addProperty(new TypeSchema.StringField.Builder("description")
        .setCardinality(2)
        .setTokenizerType(0)
        .setIndexingType(0)
        .setJoinableValueType(0)
        .build())
      .addProperty(new TypeSchema.NestedField.Builder("parameters", "AppFunctionParameterMetadata")
        .setCardinality(1).setIndexNested( false).build())
      .addProperty(new TypeSchema.NestedField.Builder("returnType", "AppFunctionDataTypeMetadata")
        .setCardinality(2).setIndexNested( false).build())
      .build();
  }

  /**
   * Same literal as SCHEMA_NAME and as the type name given to the DocumentData builder.
   */
  public String getSchemaName() {
    return "AppFunctionMetadata";
  }
}
