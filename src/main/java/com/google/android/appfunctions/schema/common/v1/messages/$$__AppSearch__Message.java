/*
 * Converts Message objects to and from AppSearch GenericDocuments and builds the matching schema.
 * Reading keeps the first value of each single-valued string and wraps recipient ids in a list. It
 * turns nested documents into DateTime and Attachment objects through the shared mapping context.
 * Writing skips every null field and converts nested objects back with
 * GenericDocument.fromDocumentClass. Property names appear as literals in both conversions and in
 * getSchema and must stay identical.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;
import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Converts {@link Message} to and from AppSearch documents. */
public final class $$__AppSearch__Message implements DocumentClassFactory {
  /**
   * Serves as the schema type of built documents and as the schema's name, so both refer to the
   * same type.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.messages.Message";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Casts to the typed overload; an object of any other class throws ClassCastException.
    return toGenericDocument((Message) dataClass);
  }

  @Override
  public Message fromGenericDocument(GenericDocument genericDoc, DocumentClassMappingContext context)
      throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    // Only the first element of each single-valued string array is used; a missing or empty array
    // leaves the field null. The same pattern follows for body and senderId.
    String[] messageType = genericDoc.getPropertyStringArray("messageType");
    String valueMessageType = null;
    if (messageType != null && messageType.length != 0) {
      valueMessageType = messageType[0];
    }
    String[] body = genericDoc.getPropertyStringArray("body");
    String valueBody = null;
    if (body != null && body.length != 0) {
      valueBody = body[0];
    }
    String[] senderId = genericDoc.getPropertyStringArray("senderId");
    String valueSenderId = null;
    if (senderId != null && senderId.length != 0) {
      valueSenderId = senderId[0];
    }
    String[] recipientsIds = genericDoc.getPropertyStringArray("recipientsIds");
    // A missing recipient array becomes an immutable empty list. Otherwise Arrays.asList wraps the
    // array in a fixed-size list that rejects add and remove.
    List<String> valueRecipientsIds = Collections.emptyList();
    if (recipientsIds != null) {
      valueRecipientsIds = Arrays.asList(recipientsIds);
    }
    // Each of the three dates is converted on its own through the shared context; an absent one
    // stays null.
    GenericDocument dateSent = genericDoc.getPropertyDocument("dateSent");
    DateTime valueDateSent = null;
    if (dateSent != null) {
      valueDateSent = dateSent.toDocumentClass(DateTime.class, context);
    }
    GenericDocument dateReceived = genericDoc.getPropertyDocument("dateReceived");
    DateTime valueDateReceived = null;
    if (dateReceived != null) {
      valueDateReceived = dateReceived.toDocumentClass(DateTime.class, context);
    }
    GenericDocument dateRead = genericDoc.getPropertyDocument("dateRead");
    DateTime valueDateRead = null;
    if (dateRead != null) {
      valueDateRead = dateRead.toDocumentClass(DateTime.class, context);
    }
    GenericDocument[] messageAttachments = genericDoc.getPropertyDocumentArray("messageAttachments");
    // A missing array gives an immutable empty list. Otherwise a mutable ArrayList pre-sized to
    // the array is filled in document order, so two child documents give a two-element list. An
    // AppSearchException from any child ends the whole read.
    List<Attachment> valueMessageAttachments = Collections.emptyList();
    if (messageAttachments != null) {
      valueMessageAttachments = new ArrayList<>(messageAttachments.length);
      for (GenericDocument child : messageAttachments) {
        valueMessageAttachments.add(child.toDocumentClass(Attachment.class, context));
      }
    }
    Message dataClass =
        new Message(
            namespace,
            id,
            valueMessageType,
            valueBody,
            valueSenderId,
            valueRecipientsIds,
            valueDateSent,
            valueDateReceived,
            valueDateRead,
            valueMessageAttachments);
    return dataClass;
  }

  public GenericDocument toGenericDocument(Message dataClass)
      throws AppSearchException {
    GenericDocument.Builder builder =
        new GenericDocument.Builder(
            dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    // Every field is optional here, so a null value simply leaves its property out of the
    // document.
    if (dataClass.getMessageType() != null) {
      builder.setPropertyString("messageType", dataClass.getMessageType());
    }
    if (dataClass.getBody() != null) {
      builder.setPropertyString("body", dataClass.getBody());
    }
    if (dataClass.getSenderId() != null) {
      builder.setPropertyString("senderId", dataClass.getSenderId());
    }
    if (dataClass.getRecipientsIds() != null) {
      builder.setPropertyString(
          "recipientsIds", dataClass.getRecipientsIds().toArray(new String[0]));
    }
    if (dataClass.getDateSent() != null) {
      builder.setPropertyDocument("dateSent", GenericDocument.fromDocumentClass(dataClass.getDateSent()));
    }
    if (dataClass.getDateReceived() != null) {
      builder.setPropertyDocument(
          "dateReceived", GenericDocument.fromDocumentClass(dataClass.getDateReceived()));
    }
    if (dataClass.getDateRead() != null) {
      builder.setPropertyDocument("dateRead", GenericDocument.fromDocumentClass(dataClass.getDateRead()));
    }
    if (dataClass.getMessageAttachments() != null) {
      // The array is sized from the list, then filled by a running index so order is kept: three
      // attachments land at indices 0, 1 and 2. The list must not change size during the loop.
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
    // Returns a new mutable list naming DateTime, used by the three date properties, and
    // Attachment, used by messageAttachments.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DateTime.class);
    dependencies.add(Attachment.class);
    return dependencies;
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * messageType, body and senderId are required, the dates optional, recipientsIds and
   * messageAttachments repeated. Nested DateTime and Attachment fields are not indexed and are
   * named by their fully qualified schema names.
   */
  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // Cardinality: 1 = repeated, 2 = optional, 3 = required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
        .addProperty(
            new AppSearchSchema.StringPropertyConfig.Builder("messageType")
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
            new AppSearchSchema.StringPropertyConfig.Builder("senderId")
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
                    "dateSent", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
                .setCardinality(2)
                .setShouldIndexNestedProperties(false)
                .build())
        .addProperty(
            new AppSearchSchema.DocumentPropertyConfig.Builder(
                    "dateReceived",
                    "com.google.android.appfunctions.schema.common.v1.types.DateTime")
                .setCardinality(2)
                .setShouldIndexNestedProperties(false)
                .build())
        .addProperty(
            new AppSearchSchema.DocumentPropertyConfig.Builder(
                    "dateRead", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
                .setCardinality(2)
                .setShouldIndexNestedProperties(false)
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
