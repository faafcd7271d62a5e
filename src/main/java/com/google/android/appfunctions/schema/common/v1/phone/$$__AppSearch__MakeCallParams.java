/*
 * Maps a MakeCallParams value to an AppRefreshHelper document and back through six properties:
 * three strings (type, phoneNumber, contactId) and three Boolean flags (shouldRecord, isSpeakerOn,
 * isVideoCall). Reading keeps the first element of each property array, or null when it is absent
 * or empty. Writing adds only non-null fields, and getSchema declares the same six names. A name
 * changed in one method but not the others would make that field read back as null.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppRefreshHelper;
import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.DocumentMap;

import java.util.Collections;
import java.util.List;

/**
 * Converts {@link MakeCallParams} to and from AppSearch documents.
 */
public final class $$__AppSearch__MakeCallParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams";

  @Override
  public MakeCallParams fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Strings are read first, then flags; for each, a null or empty array leaves the field null,
    // and {"a", "b"} yields "a".
    String[] typeRepeatedStringArray = genericDoc.getStringPropertyArray("type");
    String type = null;
    if (typeRepeatedStringArray != null && typeRepeatedStringArray.length != 0) {
      type = (typeRepeatedStringArray[0]);
    }
    String[] phoneNumberRepeatedStringArray = genericDoc.getStringPropertyArray("phoneNumber");
    String phoneNumber = null;
    if (phoneNumberRepeatedStringArray != null && phoneNumberRepeatedStringArray.length != 0) {
      phoneNumber = (phoneNumberRepeatedStringArray[0]);
    }
    String[] contactIdRepeatedStringArray = genericDoc.getStringPropertyArray("contactId");
    String contactId = null;
    if (contactIdRepeatedStringArray != null && contactIdRepeatedStringArray.length != 0) {
      contactId = (contactIdRepeatedStringArray[0]);
    }
    // Boolean arrays are read by element, so {false} gives Boolean.FALSE; this is kept apart from
    // an absent flag, which gives null.
    boolean[] shouldRecordBoxedBooleanArray = genericDoc.getBooleanPropertyArray("shouldRecord");
    Boolean shouldRecord = null;
    if (shouldRecordBoxedBooleanArray != null && shouldRecordBoxedBooleanArray.length != 0) {
      shouldRecord = (shouldRecordBoxedBooleanArray[0]);
    }
    boolean[] isSpeakerOnBoxedBooleanArray = genericDoc.getBooleanPropertyArray("isSpeakerOn");
    Boolean isSpeakerOn = null;
    if (isSpeakerOnBoxedBooleanArray != null && isSpeakerOnBoxedBooleanArray.length != 0) {
      isSpeakerOn = (isSpeakerOnBoxedBooleanArray[0]);
    }
    boolean[] isVideoCallBoxedBooleanArray = genericDoc.getBooleanPropertyArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallBoxedBooleanArray != null && isVideoCallBoxedBooleanArray.length != 0) {
      isVideoCall = (isVideoCallBoxedBooleanArray[0]);
    }
    // All six arguments are positional, and type, phoneNumber and contactId are all Strings, so
    // reordering them would still compile.
    return new MakeCallParams(namespace, id, type, phoneNumber, contactId, shouldRecord, isSpeakerOn, isVideoCall);
  }

  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    return toGenericDocument((MakeCallParams) object);
  }

  /**
   * Null checks keep unset fields out of the document, so an unset flag stays null rather than
   * turning into false after a round trip.
   */
  public AppRefreshHelper toGenericDocument(MakeCallParams document) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(document.getNamespace(), document.getId(), SCHEMA_NAME);
    final String type = document.getType();
    if (type != null) {
      builder.setPropertyString("type", type);
    }
    final String phoneNumber = document.getPhoneNumber();
    if (phoneNumber != null) {
      builder.setPropertyString("phoneNumber", phoneNumber);
    }
    final String contactId = document.getContactId();
    if (contactId != null) {
      builder.setPropertyString("contactId", contactId);
    }
    // shouldRecord is read from the field directly, while the other flags use accessor methods.
    final Boolean shouldRecord = document.shouldRecord;
    if (shouldRecord != null) {
      builder.setPropertyBoolean("shouldRecord", shouldRecord);
    }
    final Boolean isSpeakerOn = document.isSpeakerOn();
    if (isSpeakerOn != null) {
      builder.setPropertyBoolean("isSpeakerOn", isSpeakerOn);
    }
    final Boolean isVideoCall = document.isVideoCall();
    if (isVideoCall != null) {
      builder.setPropertyBoolean("isVideoCall", isVideoCall);
    }
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Empty because every property is a string or a Boolean.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // type has cardinality 3 and the other five properties use 2. Strings take indexing, tokenizer
    // and joinable values of 0, and flags go through the generic PropertyConfig builder.
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("type")
        .setCardinality(3)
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
    builder.addProperty(
        new AppSearchSchema.StringPropertyConfig.Builder("contactId")
        .setCardinality(2)
        .setIndexingType(0)
        .setTokenizerType(0)
        .setJoinableValueType(0)
        .build());
    builder.addProperty(
        new AppSearchSchema.PropertyConfig.Builder("shouldRecord")
        .setCardinality(2)
        .build());
    builder.addProperty(
        new AppSearchSchema.PropertyConfig.Builder("isSpeakerOn")
        .setCardinality(2)
        .build());
    builder.addProperty(
        new AppSearchSchema.PropertyConfig.Builder("isVideoCall")
        .setCardinality(2)
        .build());
    return builder.build();
  }
}
