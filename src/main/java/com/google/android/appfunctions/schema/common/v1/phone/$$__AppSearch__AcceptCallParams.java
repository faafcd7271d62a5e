/*
 * Maps an AcceptCallParams value to an AppRefreshHelper document and back, carrying namespace, id
 * and three optional Boolean flags. fromGenericDocument reads each flag's array and keeps its
 * first element. toGenericDocument writes a flag only when it is non-null. getSchema declares the
 * same three property names, so all three methods must use matching name strings for a round trip
 * to restore the fields.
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
 * Converts {@link AcceptCallParams} to and from AppSearch documents.
 */
public final class $$__AppSearch__AcceptCallParams implements DocumentConverter {
  /**
   * Schema type name stamped into every built document and used as the schema's own name, so
   * documents and schema stay linked by this one string.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.AcceptCallParams";

  /**
   * Rebuilds the object from a document. A flag becomes null when its array is null or empty, and
   * only element 0 is kept, so an array {true, false} yields true.
   */
  @Override
  public AcceptCallParams fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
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
    return new AcceptCallParams(namespace, id, shouldRecord, isSpeakerOn, isVideoCall);
  }

  /**
   * Casts and delegates to the typed overload; passing any other class throws ClassCastException.
   */
  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    return toGenericDocument((AcceptCallParams) object);
  }

  public AppRefreshHelper toGenericDocument(AcceptCallParams document) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(document.getNamespace(), document.getId(), SCHEMA_NAME);
    final Boolean shouldRecord = document.shouldRecord;
    // Null flags are skipped rather than written, so a null survives a round trip as an absent
    // property that reads back as null.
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
   * Empty because no property holds a nested document.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  /**
   * Each flag is declared with the generic PropertyConfig builder and cardinality 2; these names
   * must match the strings used by both conversion methods.
   */
  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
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
