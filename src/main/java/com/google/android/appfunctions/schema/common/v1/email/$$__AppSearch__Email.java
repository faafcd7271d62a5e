/*
 * Converts an Email between the object and an i_2 document typed SCHEMA_NAME. It covers six string
 * fields (three single, three lists), one Boolean flag and three DateTime fields stored as nested
 * documents. fromGenericDocument passes its context argument only into the nested DateTime
 * conversions. The same property keys are used in fromGenericDocument, toGenericDocument and
 * getSchema. getDependencyDocumentClasses lists DateTime so the nested type is declared along with
 * this one.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converts {@link Email} objects to and from generic documents.
 */
public final class $$__AppSearch__Email implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.Email";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not an Email fails this cast with ClassCastException.
    return toGenericDocument((Email) _instance);
  }

  @Override
  public Email fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    String namespace = _doc.i();
    String id = _doc.h();
    String subject = null;
    String[] subjectCopy = _doc.w("subject");
    if (subjectCopy != null) {
    if (subjectCopy.length != 0) {
    // Only the first value is kept: {"x","y"} gives subject "x". A null or empty array leaves
    // subject null.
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
    String senderId = null;
    String[] senderIdCopy = _doc.w("senderId");
    if (senderIdCopy != null) {
    if (senderIdCopy.length != 0) {
    senderId = senderIdCopy[0];
    }
    }
    List<String> recipientIds;
    String[] recipientIdsCopy = _doc.w("recipientIds");
    if (recipientIdsCopy != null) {
      // Arrays.asList gives a fixed-size view of the array, and a null array gives an immutable
      // empty list, so none of the three lists is ever null.
      recipientIds = Arrays.asList(recipientIdsCopy);
    }
    else {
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
    Boolean isDraft = null;
    // isDraft is taken from the first element of the boolean array that m returns and autoboxed.
    // When the array is null or empty the Boolean stays null, so the Email keeps three states:
    // true, false and unset.
    boolean[] isDraftCopy = _doc.m("isDraft");
    if (isDraftCopy != null) {
    if (isDraftCopy.length != 0) {
    isDraft = isDraftCopy[0];
    }
    }
    i_2 dateSentDoc = _doc.o("dateSent");
    DateTime dateSent;
    if (dateSentDoc != null) {
    // Each date is a nested document. The value is the DateTime that D yields for DateTime.class
    // with the caller's context, and an absent nested document gives a null date.
    dateSent = (DateTime) dateSentDoc.D(DateTime.class, context);
    }
    else {
    dateSent = null;
    }
    i_2 dateReceivedDoc = _doc.o("dateReceived");
    DateTime dateReceived;
    if (dateReceivedDoc != null) {
    dateReceived = (DateTime) dateReceivedDoc.D(DateTime.class, context);
    }
    else {
    dateReceived = null;
    }
    i_2 dateReadDoc = _doc.o("dateRead");
    DateTime dateRead;
    if (dateReadDoc != null) {
    dateRead = (DateTime) dateReadDoc.D(DateTime.class, context);
    }
    else {
    dateRead = null;
    }
    // The twelve arguments are positional, so reordering them here would still compile but would
    // mismatch fields of the same type.
    Email _instance = new Email(namespace, id, subject, message, senderId, recipientIds, ccRecipientIds, bccRecipientIds, isDraft, dateSent, dateReceived, dateRead);
    return _instance;
  }

  public i_2 toGenericDocument(Email _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getSubject() != null) {
    _builder.j("subject",_instance.getSubject());
    }
    if (_instance.getMessage() != null) {
    _builder.j("message",_instance.getMessage());
    }
    if (_instance.getSenderId() != null) {
    _builder.j("senderId",_instance.getSenderId());
    }
    if (_instance.getRecipientIds() != null) {
    _builder.j("recipientIds",_instance.getRecipientIds().toArray(new String[0]));
    }
    if (_instance.getCcRecipientIds() != null) {
    _builder.j("ccRecipientIds",_instance.getCcRecipientIds().toArray(new String[0]));
    }
    if (_instance.getBccRecipientIds() != null) {
    _builder.j("bccRecipientIds",_instance.getBccRecipientIds().toArray(new String[0]));
    }
    if (_instance.isDraft() != null) {
    // Only a non-null isDraft is written. A null flag adds nothing under "isDraft", which is how
    // the unset state is carried to the document.
    _builder.e("isDraft",_instance.isDraft());
    }
    if (_instance.getDateSent() != null) {
    // The DateTime is passed through i_2.e and stored with g under "dateSent", the key
    // fromGenericDocument reads back with o.
    _builder.g("dateSent",i_2.e(_instance.getDateSent()));
    }
    if (_instance.getDateReceived() != null) {
    _builder.g("dateReceived",i_2.e(_instance.getDateReceived()));
    }
    if (_instance.getDateRead() != null) {
    _builder.g("dateRead",i_2.e(_instance.getDateRead()));
    }
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // A new ArrayList is built on each call, so a caller changing the returned list does not
    // affect later calls.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DateTime.class);
    return dependencies;
  }

  public d_2 getSchema() throws AppSearchException {
    // The three date properties name their nested type with a literal equal to the fully qualified
    // name of the imported DateTime class. The two must be kept equal if either changes.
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
      .a(new d_2.j_2.a_2("senderId")
      .b(2)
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
      .a(new d_2.b_2.a_2("isDraft")
      .b(2)
      .a())
      .a(new d_2.e_2.a_2("dateSent", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .b(2)
      .c(false)
      .a())
      .a(new d_2.e_2.a_2("dateReceived", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .b(2)
      .c(false)
      .a())
      .a(new d_2.e_2.a_2("dateRead", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .b(2)
      .c(false)
      .a())
      .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
