/*
 * Maps a Call value, holding a contact id string and a video flag, to an AppRefreshHelper document
 * and back. Reading takes the first element of each property array, or null when the array is
 * absent or empty. Writing skips null fields. getSchema declares contactId as a string property
 * with cardinality 3 and isVideoCall as a generic property with cardinality 2.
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
 * Converts {@link Call} to and from AppSearch documents.
 */
public final class $$__AppSearch__Call implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.Call";

  @Override
  public Call fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // A null or empty array gives a null contactId; only the first string is used, so {"a", "b"}
    // yields "a".
    String[] contactIdRepeatedStringArray = genericDoc.getStringPropertyArray("contactId");
    String contactId = null;
    if (contactIdRepeatedStringArray != null && contactIdRepeatedStringArray.length != 0) {
      contactId = (contactIdRepeatedStringArray[0]);
    }
    boolean[] isVideoCallBoxedBooleanArray = genericDoc.getBooleanPropertyArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallBoxedBooleanArray != null && isVideoCallBoxedBooleanArray.length != 0) {
      isVideoCall = (isVideoCallBoxedBooleanArray[0]);
    }
    return new Call(namespace, id, contactId, isVideoCall);
  }

  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    return toGenericDocument((Call) object);
  }

  /**
   * Mirror of fromGenericDocument: each non-null field becomes one property value, so reading the
   * document back yields the same fields.
   */
  public AppRefreshHelper toGenericDocument(Call document) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(document.getNamespace(), document.getId(), SCHEMA_NAME);
    final String contactId = document.getContactId();
    if (contactId != null) {
      builder.setPropertyString("contactId", contactId);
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
   * Empty because neither property is a nested document.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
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
        new AppSearchSchema.PropertyConfig.Builder("isVideoCall")
        .setCardinality(2)
        .build());
    return builder.build();
  }
}
