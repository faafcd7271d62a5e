/*
 * Moves a CreateEmailDraftParams in both directions between the object and an i_2 document typed
 * SCHEMA_NAME. It carries three single string fields (subject, message, senderAccountId) and three
 * recipient id lists. On reading, a single field keeps only its first stored value and is null
 * when there is none, while a list field becomes an empty list rather than null. On writing, any
 * null field is skipped. getSchema declares the same six property names, and the conversion
 * methods must match them string for string.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converts {@link CreateEmailDraftParams} objects to and from generic documents.
 */
public final class $$__AppSearch__CreateEmailDraftParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.CreateEmailDraftParams";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not a CreateEmailDraftParams fails this cast with ClassCastException.
    return toGenericDocument((CreateEmailDraftParams) _instance);
  }

  @Override
  public CreateEmailDraftParams fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    // Namespace and id come from the document itself, not from its properties, and go first to the
    // constructor.
    String namespace = _doc.i();
    String id = _doc.h();
    String subject = null;
    String[] subjectCopy = _doc.w("subject");
    if (subjectCopy != null) {
    if (subjectCopy.length != 0) {
    subject = subjectCopy[0];
    }
    }
    String message = null;
    String[] messageCopy = _doc.w("message");
    if (messageCopy != null) {
    if (messageCopy.length != 0) {
    message = messageCopy[0];
    }
    }
    String senderAccountId = null;
    String[] senderAccountIdCopy = _doc.w("senderAccountId");
    if (senderAccountIdCopy != null) {
    if (senderAccountIdCopy.length != 0) {
    senderAccountId = senderAccountIdCopy[0];
    }
    }
    List<String> recipientIds;
    String[] recipientIdsCopy = _doc.w("recipientIds");
    if (recipientIdsCopy != null) {
      // Arrays.asList wraps the returned array without copying it and gives a fixed-size list, so
      // add or remove on recipientIds throws UnsupportedOperationException.
      recipientIds = Arrays.asList(recipientIdsCopy);
    }
    else {
      // Collections.emptyList is immutable, so when w returns null the caller gets an empty list
      // it cannot add to, never null.
      recipientIds = Collections.emptyList();
    }
    List<String> ccRecipientIds;
    String[] ccRecipientIdsCopy = _doc.w("ccRecipientIds");
    if (ccRecipientIdsCopy != null) {
      ccRecipientIds = Arrays.asList(ccRecipientIdsCopy);
    }
    else {
      ccRecipientIds = Collections.emptyList();
    }
    List<String> bccRecipientIds;
    String[] bccRecipientIdsCopy = _doc.w("bccRecipientIds");
    if (bccRecipientIdsCopy != null) {
      bccRecipientIds = Arrays.asList(bccRecipientIdsCopy);
    }
    else {
      bccRecipientIds = Collections.emptyList();
    }
    // All eight arguments are positional, so swapping two of the String fields here would still
    // compile but would put the values in the wrong fields.
    CreateEmailDraftParams _instance = new CreateEmailDraftParams(namespace, id, subject, message, senderAccountId, recipientIds, ccRecipientIds, bccRecipientIds);
    return _instance;
  }

  public i_2 toGenericDocument(CreateEmailDraftParams _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getSubject() != null) {
    _builder.j("subject",_instance.getSubject());
    }
    if (_instance.getMessage() != null) {
    _builder.j("message",_instance.getMessage());
    }
    if (_instance.getSenderAccountId() != null) {
    _builder.j("senderAccountId",_instance.getSenderAccountId());
    }
    if (_instance.getRecipientIds() != null) {
    // toArray(new String[0]) copies the list into a fresh array. An empty list is still passed to
    // j as a zero-length array, unlike a null list, which is skipped.
    _builder.j("recipientIds",_instance.getRecipientIds().toArray(new String[0]));
    }
    if (_instance.getCcRecipientIds() != null) {
    _builder.j("ccRecipientIds",_instance.getCcRecipientIds().toArray(new String[0]));
    }
    if (_instance.getBccRecipientIds() != null) {
    _builder.j("bccRecipientIds",_instance.getBccRecipientIds().toArray(new String[0]));
    }
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.<Class<?>>emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    // subject and message are built with b(2), senderAccountId with b(3) and the three id lists
    // with b(1). All other settings are the same for all six properties.
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("subject")
      .b(2)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("message")
      .b(2)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("senderAccountId")
      .b(3)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("recipientIds")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("ccRecipientIds")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("bccRecipientIds")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
