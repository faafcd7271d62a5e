/*
 * Converts SendMessageParams to and from AppSearch GenericDocuments and builds the matching
 * schema. Reading keeps the first body value, wraps recipient ids in a list and turns each nested
 * attachment document into an Attachment through the shared mapping context. Writing skips null
 * fields and converts attachments back with GenericDocument.fromDocumentClass. The property names
 * in both conversions must match those declared in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Converts {@link SendMessageParams} to and from AppSearch documents. */
public final class $$__AppSearch__SendMessageParams implements DocumentClassFactory {
  /**
   * Serves as the schema type of built documents and as the schema's name, tying both to one
   * string.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.messages.SendMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Casts to the typed overload; any other class throws ClassCastException.
    return toGenericDocument((SendMessageParams) dataClass);
  }

  @Override
  public SendMessageParams fromGenericDocument(
      GenericDocument genericDoc, DocumentClassMappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Only the first stored value is kept; a missing or empty array leaves body null.
    String[] body = genericDoc.getPropertyStringArray("body");
    String valueBody = null;
    if (body != null && body.length != 0) {
      valueBody = body[0];
    }
    String[] recipientsIds = genericDoc.getPropertyStringArray("recipientsIds");
    // Missing recipients become an immutable empty list; otherwise Arrays.asList gives a
    // fixed-size list over the array.
    List<String> valueRecipientsIds = Collections.emptyList();
    if (recipientsIds != null) {
      valueRecipientsIds = Arrays.asList(recipientsIds);
    }
    GenericDocument[] messageAttachments = genericDoc.getPropertyDocumentArray("messageAttachments");
    // A missing array gives an immutable empty list. Otherwise a mutable list pre-sized to the
    // array is filled in document order, and a failing child conversion aborts the read.
    List<Attachment> valueMessageAttachments = Collections.emptyList();
    if (messageAttachments != null) {
      valueMessageAttachments = new ArrayList<>(messageAttachments.length);
      for (GenericDocument child : messageAttachments) {
        valueMessageAttachments.add(child.toDocumentClass(Attachment.class, context));
      }
    }
    SendMessageParams dataClass =
        new SendMessageParams(
            namespace, id, valueBody, valueRecipientsIds, valueMessageAttachments);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SendMessageParams dataClass)
      throws AppSearchException {
    GenericDocument.Builder builder =
        new GenericDocument.Builder(
            dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    // Null fields are skipped, so a null recipient or attachment list reads back as an empty list.
    if (dataClass.getBody() != null) {
      builder.setPropertyString("body", dataClass.getBody());
    }
    if (dataClass.getRecipientsIds() != null) {
      builder.setPropertyString(
          "recipientsIds", dataClass.getRecipientsIds().toArray(new String[0]));
    }
    if (dataClass.getMessageAttachments() != null) {
      // The array is sized from the list and filled by a running index, so order is kept: three
      // attachments fill indices 0 to 2.
      GenericDocument[] messageAttachmentsCopy =
          new GenericDocument[dataClass.getMessageAttachments().size()];
      int i = 0;
      for (Attachment child : dataClass.getMessageAttachments()) {
        messageAttachmentsCopy[i++] = GenericDocument.fromDocumentClass(child);
      }
      builder.setPropertyDocument("messageAttachments", messageAttachmentsCopy);
    }
    return builder.build();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Attachment is the only nested document class, used by messageAttachments.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Attachment.class);
    return dependencies;
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * body is required, while recipientsIds and messageAttachments are repeated; nested Attachment
   * fields are not indexed.
   */
  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Cardinality: 1 = repeated, 2 = optional, 3 = required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("body")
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
        .addProperty(
            new AppSearchSchema.DocumentPropertyConfig.Builder(
                    "messageAttachments",
                    "com.google.android.appfunctions.schema.common.v1.types.Attachment")
                .setCardinality(1)
                .setShouldIndexNestedProperties(false)
                .build())
        .build();
  }
}
