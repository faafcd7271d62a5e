/*
 * Converts SendEmailParams between the object and an i_2 document typed SCHEMA_NAME. Besides the
 * document's own namespace and id, the one field carried is emailId. On read it keeps only the
 * first stored value or stays null, and on write it is skipped when null. getSchema declares that
 * single property under the same key.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

/**
 * Converts {@link SendEmailParams} objects to and from generic documents.
 */
public final class $$__AppSearch__SendEmailParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.SendEmailParams";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not a SendEmailParams fails this cast with ClassCastException.
    return toGenericDocument((SendEmailParams) _instance);
  }

  @Override
  public SendEmailParams fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    String namespace = _doc.i();
    String id = _doc.h();
    String emailId = null;
    String[] emailIdCopy = _doc.w("emailId");
    if (emailIdCopy != null) {
    if (emailIdCopy.length != 0) {
    // {"x","y"} gives emailId "x". A null or zero-length array leaves emailId null, which is
    // passed to the constructor as is.
    emailId = emailIdCopy[0];
    }
    }
    SendEmailParams _instance = new SendEmailParams(namespace, id, emailId);
    return _instance;
  }

  public i_2 toGenericDocument(SendEmailParams _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getEmailId() != null) {
    // A null emailId writes no property, so the document then carries only its namespace, id and
    // type.
    _builder.j("emailId",_instance.getEmailId());
    }
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.<Class<?>>emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    // emailId is the only property declared, built with b(3), e(0), c(0) and d(0).
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("emailId")
      .b(3)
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
