/*
 * Maps a CallRecord to an AppRefreshHelper document and back across seven properties: four
 * strings, a Boolean, a Long duration and a nested DateTime start time. Scalar fields are read
 * from the first element of their arrays and written only when non-null. The start time goes
 * through AppRefreshHelper's document-class methods, using the factoryMap passed to
 * fromGenericDocument. Because of that nested property, getDependencyDocumentClasses lists
 * DateTime and getSchema refers to the DateTime schema by its full name.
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
 * Converts {@link CallRecord} to and from AppSearch documents.
 */
public final class $$__AppSearch__CallRecord implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.CallRecord";

  @Override
  public CallRecord fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Each scalar follows one pattern: a null or empty array gives null, otherwise element 0 wins,
    // so {"x", "y"} yields "x".
    String[] contactIdRepeatedStringArray = genericDoc.getStringPropertyArray("contactId");
    String contactId = null;
    if (contactIdRepeatedStringArray != null && contactIdRepeatedStringArray.length != 0) {
      contactId = (contactIdRepeatedStringArray[0]);
    }
    String[] callTypeRepeatedStringArray = genericDoc.getStringPropertyArray("callType");
    String callType = null;
    if (callTypeRepeatedStringArray != null && callTypeRepeatedStringArray.length != 0) {
      callType = (callTypeRepeatedStringArray[0]);
    }
    boolean[] isVideoCallBoxedBooleanArray = genericDoc.getBooleanPropertyArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallBoxedBooleanArray != null && isVideoCallBoxedBooleanArray.length != 0) {
      isVideoCall = (isVideoCallBoxedBooleanArray[0]);
    }
    // The nested document is turned into a DateTime through factoryMap; an absent property leaves
    // startTime null.
    AppRefreshHelper startTimeDocumentValue = genericDoc.getDocumentProperty("startTime");
    DateTime startTime = null;
    if (startTimeDocumentValue != null) {
      startTime = startTimeDocumentValue.toDocumentClass(DateTime.class, factoryMap);
    }
    // Durations are read as a long array and boxed, so {90000} gives 90000L and an empty array
    // gives null.
    long[] durationMillisLongArray = genericDoc.getLongPropertyArray("durationMillis");
    Long durationMillis = null;
    if (durationMillisLongArray != null && durationMillisLongArray.length != 0) {
      durationMillis = (durationMillisLongArray[0]);
    }
    String[] sipAddressRepeatedStringArray = genericDoc.getStringPropertyArray("sipAddress");
    String sipAddress = null;
    if (sipAddressRepeatedStringArray != null && sipAddressRepeatedStringArray.length != 0) {
      sipAddress = (sipAddressRepeatedStringArray[0]);
    }
    String[] phoneNumberRepeatedStringArray = genericDoc.getStringPropertyArray("phoneNumber");
    String phoneNumber = null;
    if (phoneNumberRepeatedStringArray != null && phoneNumberRepeatedStringArray.length != 0) {
      phoneNumber = (phoneNumberRepeatedStringArray[0]);
    }
    // Arguments are positional and four of them are Strings, so swapping two such as sipAddress
    // and phoneNumber would still compile; this order is the only guard.
    return new CallRecord(namespace, id, contactId, callType, isVideoCall, startTime, durationMillis, sipAddress, phoneNumber);
  }

  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    return toGenericDocument((CallRecord) object);
  }

  public AppRefreshHelper toGenericDocument(CallRecord document) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(document.getNamespace(), document.getId(), SCHEMA_NAME);
    final String contactId = document.getContactId();
    if (contactId != null) {
      builder.setPropertyString("contactId", contactId);
    }
    final String callType = document.getCallType();
    if (callType != null) {
      builder.setPropertyString("callType", callType);
    }
    final Boolean isVideoCall = document.isVideoCall();
    if (isVideoCall != null) {
      builder.setPropertyBoolean("isVideoCall", isVideoCall);
    }
    // startTime is converted into its own document with fromDocumentClass and stored as a document
    // property.
    final DateTime startTime = document.getStartTime();
    if (startTime != null) {
      builder.setPropertyDocument("startTime", AppRefreshHelper.fromDocumentClass(startTime));
    }
    final Long durationMillis = document.getDurationMillis();
    if (durationMillis != null) {
      builder.setPropertyLong("durationMillis", durationMillis);
    }
    final String sipAddress = document.getSipAddress();
    if (sipAddress != null) {
      builder.setPropertyString("sipAddress", sipAddress);
    }
    final String phoneNumber = document.getPhoneNumber();
    if (phoneNumber != null) {
      builder.setPropertyString("phoneNumber", phoneNumber);
    }
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * DateTime is listed because startTime nests a document of that type.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> list = new ArrayList<>();
    list.add(DateTime.class);
    return list;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("contactId")
        .setCardinality(3)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("callType")
        .setCardinality(3)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.PropertyConfig.Builder("isVideoCall")
        .setCardinality(2)
        .build());
    // The nested schema type is named by string and has to equal DateTime's schema name; nested
    // properties are not indexed.
    builder.addProperty(
        new AppSearchSchema.DocumentPropertyConfig.Builder("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
        .setCardinality(3)
        .setShouldIndexNestedProperties(false)
        .build());
    // durationMillis uses the long property config with cardinality 2 and indexing type 0.
    builder.addProperty(
        new AppSearchSchema.LongPropertyConfig.Builder("durationMillis")
        .setCardinality(2)
        .setIndexingType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("sipAddress")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("phoneNumber")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    return builder.build();
  }
}
