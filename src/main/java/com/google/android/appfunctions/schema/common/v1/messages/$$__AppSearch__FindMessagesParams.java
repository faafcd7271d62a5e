/*
 * Converts FindMessagesParams objects to and from AppSearch GenericDocuments and builds the
 * matching schema. fromGenericDocument reads each property by its string key and turns arrays back
 * into single values or lists. It turns nested documents into DateTime objects through the shared
 * mapping context. toGenericDocument reverses this, writing only non-null fields plus maxCount.
 * The keys used in both directions must equal the property names declared in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Converts {@link FindMessagesParams} to and from AppSearch documents. */
public final class $$__AppSearch__FindMessagesParams implements DocumentClassFactory {
  /**
   * Serves as the schema type of every built document, the value of getSchemaName and the name
   * given to the schema builder, so documents and schema agree.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.messages.FindMessagesParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Narrows the generic entry point to the typed overload; an object of any other class throws
    // ClassCastException here.
    return toGenericDocument((FindMessagesParams) dataClass);
  }

  @Override
  public FindMessagesParams fromGenericDocument(
      GenericDocument genericDoc, DocumentClassMappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // A single-valued string comes back as an array, and only its first element is kept; a missing
    // or empty array leaves the field null.
    String[] senderId = genericDoc.getPropertyStringArray("senderId");
    String valueSenderId = null;
    if (senderId != null && senderId.length != 0) {
      valueSenderId = senderId[0];
    }
    String[] recipientsIds = genericDoc.getPropertyStringArray("recipientsIds");
    // A missing recipient array yields an immutable empty list, never null. Otherwise
    // Arrays.asList wraps the array in a fixed-size list, so add or remove on it throws.
    List<String> valueRecipientsIds = Collections.emptyList();
    if (recipientsIds != null) {
      valueRecipientsIds = Arrays.asList(recipientsIds);
    }
    // Converted with the same mapping context as the parent; an absent property leaves the field
    // null.
    GenericDocument startTime = genericDoc.getPropertyDocument("startTime");
    DateTime valueStartTime = null;
    if (startTime != null) {
      valueStartTime = startTime.toDocumentClass(DateTime.class, context);
    }
    GenericDocument endTime = genericDoc.getPropertyDocument("endTime");
    DateTime valueEndTime = null;
    if (endTime != null) {
      valueEndTime = endTime.toDocumentClass(DateTime.class, context);
    }
    String[] query = genericDoc.getPropertyStringArray("query");
    String valueQuery = null;
    if (query != null && query.length != 0) {
      valueQuery = query[0];
    }
    boolean[] read = genericDoc.getPropertyBooleanArray("read");
    Boolean valueRead = null;
    if (read != null && read.length != 0) {
      valueRead = read[0];
    }
    // The stored long is narrowed to int, keeping its low 32 bits: 4294967297 becomes 1.
    int valueMaxCount = (int) genericDoc.getPropertyLong("maxCount");
    FindMessagesParams dataClass =
        new FindMessagesParams(
            namespace,
            id,
            valueSenderId,
            valueRecipientsIds,
            valueStartTime,
            valueEndTime,
            valueQuery,
            valueRead,
            valueMaxCount);
    return dataClass;
  }

  public GenericDocument toGenericDocument(FindMessagesParams dataClass)
      throws AppSearchException {
    GenericDocument.Builder builder =
        new GenericDocument.Builder(
            dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    // Each optional field is written only when non-null, so an unset value leaves its property
    // absent. A null recipient list therefore reads back as an empty list.
    if (dataClass.getSenderId() != null) {
      builder.setPropertyString("senderId", dataClass.getSenderId());
    }
    if (dataClass.getRecipientsIds() != null) {
      builder.setPropertyString(
          "recipientsIds", dataClass.getRecipientsIds().toArray(new String[0]));
    }
    if (dataClass.getStartTime() != null) {
      builder.setPropertyDocument("startTime", GenericDocument.fromDocumentClass(dataClass.getStartTime()));
    }
    if (dataClass.getEndTime() != null) {
      builder.setPropertyDocument("endTime", GenericDocument.fromDocumentClass(dataClass.getEndTime()));
    }
    if (dataClass.getQuery() != null) {
      builder.setPropertyString("query", dataClass.getQuery());
    }
    if (dataClass.getRead() != null) {
      builder.setPropertyBoolean("read", dataClass.getRead());
    }
    // maxCount is a primitive, so it is written on every call, widened to long, matching its
    // required cardinality.
    builder.setPropertyLong("maxCount", dataClass.getMaxCount());
    return builder.build();
  }

  /**
   * Returns a new list naming DateTime, the class of the nested startTime and endTime documents.
   */
  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DateTime.class);
    return dependencies;
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * startTime and endTime refer to DateTime by its fully qualified schema name and leave its
   * nested fields unindexed; maxCount is the only required property.
   */
  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Cardinality: 1 = repeated, 2 = optional, 3 = required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("senderId")
                .setCardinality(2)
                .e(0)
                .c(0)
                .d(0)
                .build())
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("recipientsIds")
                .setCardinality(1)
                .e(0)
                .c(0)
                .d(0)
                .build())
        .addProperty(
            new AppSearchSchema.DocumentPropertyConfig.Builder(
                    "startTime",
                    "com.google.android.appfunctions.schema.common.v1.types.DateTime")
                .setCardinality(2)
                .setShouldIndexNestedProperties(false)
                .build())
        .addProperty(
            new AppSearchSchema.DocumentPropertyConfig.Builder(
                    "endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
                .setCardinality(2)
                .setShouldIndexNestedProperties(false)
                .build())
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("query")
                .setCardinality(2)
                .e(0)
                .c(0)
                .d(0)
                .build())
        .addProperty(
            new AppSearchSchema.BooleanPropertyConfig.Builder("read")
                .setCardinality(2)
                .build())
        .addProperty(
            new AppSearchSchema.LongPropertyConfig.Builder("maxCount")
                .setCardinality(3)
                .setIndexingType(0)
                .build())
        .build();
  }
}
