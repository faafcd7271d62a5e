/*
 * Maps an AddToBlocklistParams value to an AppRefreshHelper document and back through three string
 * properties: type, phoneNumber and contactId. fromGenericDocument keeps the first value of each
 * string array, and toGenericDocument writes only non-null strings. getSchema declares the same
 * names with fixed integer settings. The property names in all three methods have to stay
 * identical, or a field would read back as null after a round trip.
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
 * Converts {@link AddToBlocklistParams} to and from AppSearch documents.
 */
public final class $$__AppSearch__AddToBlocklistParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams";

  @Override
  public AddToBlocklistParams fromGenericDocument(AppRefreshHelper genericDoc,
      DocumentMap factoryMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // A missing or empty array leaves the field null; for an array {"a", "b"} only "a" is kept and
    // later values are dropped.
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
    return new AddToBlocklistParams(namespace, id, type, phoneNumber, contactId);
  }

  @Override
  public AppRefreshHelper toGenericDocument(Object object) throws
      AppSearchException {
    // Casts and delegates to the typed overload; any other class throws ClassCastException.
    return toGenericDocument((AddToBlocklistParams) object);
  }

  /**
   * Builds a document under the object's namespace, its id and SCHEMA_NAME, adding each string
   * only when it is non-null.
   */
  public AppRefreshHelper toGenericDocument(AddToBlocklistParams document) throws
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
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * No property holds a nested document, so no dependency class is listed.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  /**
   * type is declared with cardinality 3 while phoneNumber and contactId use 2; indexing, tokenizer
   * and joinable settings are 0 for all three.
   */
  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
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
    return builder.build();
  }
}
