/*
 * Converts UpdateEmailParams objects to and from the generic document form and builds the schema
 * that form follows. toGenericDocument copies the plain string emailId and turns each of the six
 * nested field objects into a child document. fromGenericDocument reverses this using the same
 * property names. getSchema declares those seven names under SCHEMA_NAME, and
 * getDependencyDocumentClasses lists the three nested types the document properties point to, so
 * the property strings in all three methods must stay in step.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import appsearch.AppRefreshHelper;
import appsearch.AppSearchSchema;
import appsearch.DocumentContext;
import appsearch.DocumentFactory;

import java.util.ArrayList;
import java.util.List;

/** DocumentFactory for {@link UpdateEmailParams}. */
public final class $$__AppSearch__UpdateEmailParams implements DocumentFactory {
  /**
   * Used as the schema type of every document built here, as the name passed to getSchema's
   * builder, and as the value getSchemaName returns.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.email.UpdateEmailParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object input) throws AppSearchException {
    // Casts and delegates to the typed overload, so an input of any other type fails here with a
    // ClassCastException.
    return toGenericDocument((UpdateEmailParams) input);
  }

  @Override
  public UpdateEmailParams fromGenericDocument(
      AppRefreshHelper doc, DocumentContext documentContext) throws AppSearchException {
    // Namespace and id are carried over unchanged, so a document read back keeps the identity it
    // was written with.
    String namespace = doc.getNamespace();
    String id = doc.getId();
    String[] emailIdArray = doc.getPropertyStringArray("emailId");
    // A missing or empty emailId array yields null, and only the first value is kept, matching the
    // single string toGenericDocument writes.
    String emailId_ = emailIdArray == null || emailIdArray.length == 0 ? null : emailIdArray[0];
    AppRefreshHelper subjectDoc = doc.getPropertyDocument("subject");
    // Each nested property is rebuilt as its own type through documentContext. An absent child
    // document leaves the field null, which mirrors toGenericDocument leaving out null fields.
    SetStringNullableField subject_ = subjectDoc == null ? null : subjectDoc.toDocumentClass(SetStringNullableField.class, documentContext);
    AppRefreshHelper messageDoc = doc.getPropertyDocument("message");
    SetStringNullableField message_ = messageDoc == null ? null : messageDoc.toDocumentClass(SetStringNullableField.class, documentContext);
    AppRefreshHelper recipientIdsDoc = doc.getPropertyDocument("recipientIds");
    SetStringListField recipientIds_ = recipientIdsDoc == null ? null : recipientIdsDoc.toDocumentClass(SetStringListField.class, documentContext);
    AppRefreshHelper ccRecipientIdsDoc = doc.getPropertyDocument("ccRecipientIds");
    SetStringListField ccRecipientIds_ = ccRecipientIdsDoc == null ? null : ccRecipientIdsDoc.toDocumentClass(SetStringListField.class, documentContext);
    AppRefreshHelper bccRecipientIdsDoc = doc.getPropertyDocument("bccRecipientIds");
    SetStringListField bccRecipientIds_ = bccRecipientIdsDoc == null ? null : bccRecipientIdsDoc.toDocumentClass(SetStringListField.class, documentContext);
    AppRefreshHelper isReadDoc = doc.getPropertyDocument("isRead");
    SetBooleanField isRead_ = isReadDoc == null ? null : isReadDoc.toDocumentClass(SetBooleanField.class, documentContext);
    // Argument order must match the constructor: namespace, id, emailId, subject, message, the
    // three recipient lists, then isRead.
    return new UpdateEmailParams(namespace, id, emailId_, subject_, message_, recipientIds_, ccRecipientIds_, bccRecipientIds_, isRead_);
  }

  public AppRefreshHelper toGenericDocument(UpdateEmailParams data) throws AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    // Each property is written only when non-null. For example, an update that sets only isRead
    // produces a document with just the isRead child, and fromGenericDocument reads the other six
    // fields back as null.
    if (data.getEmailId() != null) {
      builder.setPropertyString("emailId", data.getEmailId());
    }
    if (data.getSubject() != null) {
      builder.setPropertyDocument("subject", AppRefreshHelper.toDocument(data.getSubject()));
    }
    if (data.getMessage() != null) {
      builder.setPropertyDocument("message", AppRefreshHelper.toDocument(data.getMessage()));
    }
    if (data.getRecipientIds() != null) {
      builder.setPropertyDocument("recipientIds", AppRefreshHelper.toDocument(data.getRecipientIds()));
    }
    if (data.getCcRecipientIds() != null) {
      builder.setPropertyDocument("ccRecipientIds", AppRefreshHelper.toDocument(data.getCcRecipientIds()));
    }
    if (data.getBccRecipientIds() != null) {
      builder.setPropertyDocument("bccRecipientIds", AppRefreshHelper.toDocument(data.getBccRecipientIds()));
    }
    if (data.isRead() != null) {
      builder.setPropertyDocument("isRead", AppRefreshHelper.toDocument(data.isRead()));
    }
    return builder.build();
  }

  /**
   * Builds a new list on each call naming the nested types behind subject, message, the recipient
   * lists and isRead; SetStringListField appears once although three properties use it.
   */
  public List<Class<?>> getDependencyDocumentClasses()
      throws AppSearchException {
    List<Class<?>> list = new ArrayList<>();
    list.add(SetStringNullableField.class);
    list.add(SetStringListField.class);
    list.add(SetBooleanField.class);
    return list;
  }

  /**
   * Property names here must equal the strings used by both conversion methods. Each nested type
   * name is the fully qualified name of one of the dependency classes.
   */
  public AppSearchSchema getSchema() throws AppSearchException {
    return new AppSearchSchema.Builder(SCHEMA_NAME)
    .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("emailId").setCardinality(3).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("subject", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("message", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("recipientIds", "com.google.android.appfunctions.schema.common.v1.types.SetStringListField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("ccRecipientIds", "com.google.android.appfunctions.schema.common.v1.types.SetStringListField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("bccRecipientIds", "com.google.android.appfunctions.schema.common.v1.types.SetStringListField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("isRead", "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField").setCardinality(2).setShouldIndexNestedProperties(false).build())
    .build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
