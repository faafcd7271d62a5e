/*
 * Converts TimedText objects, a span of text with a start, a duration and a confidence, to and
 * from AppSearch GenericDocuments, and describes their schema. Writing copies the three numeric
 * getters unconditionally and the text only when it is non-null. Reading fetches the same four
 * property names and passes them, with namespace and id, to the TimedText constructor. Property
 * names in toGenericDocument, fromGenericDocument and getSchema must match exactly.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__TimedText implements DocumentClassFactory {
  /** Schema name this class represents. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.TimedText";

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // A non-TimedText argument fails here with ClassCastException.
    return toGenericDocument((TimedText) dataClass);
  }

  public GenericDocument toGenericDocument(TimedText dataClass) throws AppSearchException {
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
      dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    {
      long value = dataClass.getStartTimeMillis();
      builder.setPropertyLong("startTimeMillis", value);
    }
    {
      // Stored under "durationMills", spelled as the getter is; reading and the schema use the
      // same spelling, so renaming one side alone would break round trips.
      long value = dataClass.getDurationMills();
      builder.setPropertyLong("durationMills", value);
    }
    {
      double value = dataClass.getConfidence();
      builder.setPropertyDouble("confidence", value);
    }
    {
      String value = dataClass.getText();
      // Null text is skipped, so in that case the document carries no "text" value at all.
      if (value != null) {
        builder.setPropertyString("text", value);
      }
    }
    return builder.build();
  }

  @Override
  public TimedText fromGenericDocument(GenericDocument genericDoc,
      DocumentClassMappingContext documentClassMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    long startTimeMillis = genericDoc.getPropertyLong("startTimeMillis");
    long durationMills = genericDoc.getPropertyLong("durationMills");
    double confidence = genericDoc.getPropertyDouble("confidence");
    String text;
    String[] textCopy = genericDoc.getPropertyStringArray("text");
    // An absent or empty array maps back to null, and when several values are present only the
    // first is used.
    if (textCopy != null && textCopy.length != 0) {
      text = textCopy[0];
    } else {
      text = null;
    }
    return new TimedText(namespace, id, startTimeMillis, durationMills, confidence, text);
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // TimedText holds no nested document properties, so it names no dependent document classes.
    return Collections.emptyList();
  }

  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Confidence is a double property with no indexing options set, while the two long properties
    // are stored but not indexed.
    return new AppSearchSchema.Builder("com.google.android.appfunctions.schema.common.v1.video.TimedText")
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("startTimeMillis")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("durationMills")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.DoublePropertyConfig.Builder("confidence")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("text")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .build();
  }
}
