/*
 * Converts ReplyMessageParams to and from AppSearch GenericDocuments and builds the matching
 * schema. Reading keeps the first value of the original message id and body and turns each nested
 * attachment document into an Attachment through the shared mapping context. Writing skips null
 * fields and converts attachments back with GenericDocument.fromDocumentClass. The property names
 * used in both directions must match those declared in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Converts {@link ReplyMessageParams} to and from AppSearch documents. */
public final class $$__AppSearch__ReplyMessageParams implements DocumentClassFactory {
  /**
   * Serves as the schema type of built documents and as the schema's name, tying both to one
   * string.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.messages.ReplyMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Casts to the typed overload; any other class throws ClassCastException.
    return toGenericDocument((ReplyMessageParams) dataClass);
  }

  @Override
  public ReplyMessageParams fromGenericDocument(
      GenericDocument genericDoc, DocumentClassMappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Only the first stored value is kept; a missing or empty array leaves the field null, and
    // body follows the same rule.
    String[] originalMessageId = genericDoc.getPropertyStringArray("originalMessageId");
    String valueOriginalMessageId = null;
    if (originalMessageId != null && originalMessageId.length != 0) {
      valueOriginalMessageId = originalMessageId[0];
    }
    String[] body = genericDoc.getPropertyStringArray("body");
    String valueBody = null;
    if (body != null && body.length != 0) {
      valueBody = body[0];
    }
    GenericDocument[] messageAttachments = genericDoc.getPropertyDocumentArray("messageAttachments");
    // A missing array gives an immutable empty list. Otherwise a mutable list pre-sized to the
    // array is filled in order, and any failing child conversion aborts the read.
    List<Attachment> valueMessageAttachments = Collections.emptyList();
    if (messageAttachments != null) {
      valueMessageAttachments = new ArrayList<>(messageAttachments.length);
      for (GenericDocument child : messageAttachments) {
        valueMessageAttachments.add(child.toDocumentClass(Attachment.class, context));
      }
    }
    ReplyMessageParams dataClass =
        new ReplyMessageParams(namespace, id, valueOriginalMessageId, valueBody, valueMessageAttachments);
    return dataClass;
  }

  public GenericDocument toGenericDocument(ReplyMessageParams dataClass)
      throws AppSearchException {
    GenericDocument.Builder builder =
        new GenericDocument.Builder(
            dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    if (dataClass.getOriginalMessageId() != null) {
      builder.setPropertyString("originalMessageId", dataClass.getOriginalMessageId());
    }
    // A null field leaves its property absent, so the document carries only values that were set.
    if (dataClass.getBody() != null) {
      builder.setPropertyString("body", dataClass.getBody());
    }
    if (dataClass.getMessageAttachments() != null) {
      // The array is sized from the list and filled by a running index, keeping attachment order;
      // a list of two fills indices 0 and 1.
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
   * originalMessageId and body are required and messageAttachments is repeated; Attachment is
   * named by its fully qualified schema name, and its fields are not indexed.
   */
  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Cardinality: 1 = repeated, 2 = optional, 3 = required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("originalMessageId")
                .setCardinality(3)
                .e(0)
                .c(0)
                .d(0)
                .build())
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("body")
                .setCardinality(3)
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
