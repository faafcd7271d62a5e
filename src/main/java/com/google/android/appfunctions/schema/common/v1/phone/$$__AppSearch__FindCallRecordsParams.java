/*
 * Maps a FindCallRecordsParams value to an AppRefreshHelper document and back: three optional
 * strings, two nested DateTime bounds and an int maxCount. Strings and dates skip nulls in both
 * directions, and the dates are converted through AppRefreshHelper's document-class methods and
 * the factoryMap. maxCount is handled differently: it is always written, it is read back with
 * getLongProperty, and getSchema gives it cardinality 3 while every other property gets 2.
 * DateTime is listed as a dependency because of the two nested time properties.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppRefreshHelper;
import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.DocumentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link FindCallRecordsParams} to and from AppSearch documents.
 */
public final class $$__AppSearch__FindCallRecordsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams";

  @Override
  public FindCallRecordsParams fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Null or empty arrays give null; only the first string of each array is used.
    String[] queryRepeatedStringArray = genericDoc.getStringPropertyArray("query");
    String query = null;
    if (queryRepeatedStringArray != null && queryRepeatedStringArray.length != 0) {
      query = (queryRepeatedStringArray[0]);
    }
    String[] contactIdRepeatedStringArray = genericDoc.getStringPropertyArray("contactId");
    String contactId = null;
    if (contactIdRepeatedStringArray != null && contactIdRepeatedStringArray.length != 0) {
      contactId = (contactIdRepeatedStringArray[0]);
    }
    // startTime and endTime are converted separately, so either bound can be null while the other
    // is set.
    AppRefreshHelper startTimeDocumentValue = genericDoc.getDocumentProperty("startTime");
    DateTime startTime = null;
    if (startTimeDocumentValue != null) {
      startTime = startTimeDocumentValue.toDocumentClass(DateTime.class, factoryMap);
    }
    AppRefreshHelper endTimeDocumentValue = genericDoc.getDocumentProperty("endTime");
    DateTime endTime = null;
    if (endTimeDocumentValue != null) {
      endTime = endTimeDocumentValue.toDocumentClass(DateTime.class, factoryMap);
    }
    String[] callTypeRepeatedStringArray = genericDoc.getStringPropertyArray("callType");
    String callType = null;
    if (callTypeRepeatedStringArray != null && callTypeRepeatedStringArray.length != 0) {
      callType = (callTypeRepeatedStringArray[0]);
    }
    // The long value is narrowed to int, so values beyond int range wrap, e.g. 4294967297 becomes
    // 1.
    final int maxCount = (int) genericDoc.getLongProperty("maxCount");
    return new FindCallRecordsParams(namespace, id, query, contactId, startTime, endTime, callType, maxCount);
  }

  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    return toGenericDocument((FindCallRecordsParams) object);
  }

  public AppRefreshHelper toGenericDocument(FindCallRecordsParams document) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(document.getNamespace(), document.getId(), SCHEMA_NAME);
    final String query = document.getQuery();
    if (query != null) {
      builder.setPropertyString("query", query);
    }
    final String contactId = document.getContactId();
    if (contactId != null) {
      builder.setPropertyString("contactId", contactId);
    }
    final DateTime startTime = document.getStartTime();
    if (startTime != null) {
      builder.setPropertyDocument("startTime", AppRefreshHelper.fromDocumentClass(startTime));
    }
    final DateTime endTime = document.getEndTime();
    if (endTime != null) {
      builder.setPropertyDocument("endTime", AppRefreshHelper.fromDocumentClass(endTime));
    }
    final String callType = document.getCallType();
    if (callType != null) {
      builder.setPropertyString("callType", callType);
    }
    // maxCount is a primitive int, so it is written unconditionally and widened to long.
    final int maxCount = document.getMaxCount();
    builder.setPropertyLong("maxCount", maxCount);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Lists DateTime because startTime and endTime nest documents of that type.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> list = new ArrayList<>();
    list.add(DateTime.class);
    return list;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("query")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("contactId")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.DocumentPropertyConfig.Builder("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
        .setCardinality(2)
        .setShouldIndexNestedProperties(false)
        .build());
    // Both time bounds reference the DateTime schema by its full name and do not index nested
    // properties.
    builder.addProperty(
        new AppSearchSchema.DocumentPropertyConfig.Builder("endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
        .setCardinality(2)
        .setShouldIndexNestedProperties(false)
        .build());
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("callType")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    // maxCount alone uses cardinality 3 here, matching the converter that always writes it.
    builder.addProperty(
        new AppSearchSchema.LongPropertyConfig.Builder("maxCount")
        .setCardinality(3)
        .setIndexingType(0)
        .build());
    return builder.build();
  }
}
