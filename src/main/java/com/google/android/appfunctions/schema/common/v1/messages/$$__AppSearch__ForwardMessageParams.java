/*
 * Converts ForwardMessageParams to and from AppSearch GenericDocuments and builds the matching
 * schema. fromGenericDocument keeps the first messageId value and wraps recipient ids in a list.
 * toGenericDocument writes only non-null fields, and getSchema declares the same two property
 * names. A renamed property must change in all three places.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Converts {@link ForwardMessageParams} to and from AppSearch documents. */
public final class $$__AppSearch__ForwardMessageParams implements DocumentClassFactory {
  /**
   * Serves as the schema type of built documents and as the schema's name, tying both to one
   * string.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.messages.ForwardMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Casts to the typed overload; any other class throws ClassCastException.
    return toGenericDocument((ForwardMessageParams) dataClass);
  }

  @Override
  public ForwardMessageParams fromGenericDocument(
      GenericDocument genericDoc, DocumentClassMappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Keeps only the first stored value; a missing or empty array leaves messageId null.
    String[] messageId = genericDoc.getPropertyStringArray("messageId");
    String valueMessageId = null;
    if (messageId != null && messageId.length != 0) {
      valueMessageId = messageId[0];
    }
    String[] recipientsIds = genericDoc.getPropertyStringArray("recipientsIds");
    // Missing recipients become an immutable empty list; otherwise Arrays.asList gives a
    // fixed-size list over the array.
    List<String> valueRecipientsIds = Collections.emptyList();
    if (recipientsIds != null) {
      valueRecipientsIds = Arrays.asList(recipientsIds);
    }
    ForwardMessageParams dataClass =
        new ForwardMessageParams(
            namespace, id, valueMessageId, valueRecipientsIds);
    return dataClass;
  }

  public GenericDocument toGenericDocument(ForwardMessageParams dataClass)
      throws AppSearchException {
    GenericDocument.Builder builder =
        new GenericDocument.Builder(
            dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    if (dataClass.getMessageId() != null) {
      builder.setPropertyString("messageId", dataClass.getMessageId());
    }
    // A null recipient list is skipped, so reading the document back gives an empty list instead
    // of null.
    if (dataClass.getRecipientsIds() != null) {
      builder.setPropertyString(
          "recipientsIds", dataClass.getRecipientsIds().toArray(new String[0]));
    }
    return builder.build();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Neither property holds a nested document, so no dependency classes are reported; the
    // returned list is immutable.
    return Collections.emptyList();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Cardinality: 1 = repeated, 2 = optional, 3 = required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("messageId")
                .setCardinality(3)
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
        .build();
  }
}
