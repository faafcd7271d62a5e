/*
 * Maps an Account's namespace, id, name and emailAddress between the Account object and an i_2
 * document whose type is SCHEMA_NAME. fromGenericDocument reads the document's own namespace and
 * id, then the first value of each string property, and passes all four to the Account
 * constructor. toGenericDocument goes the other way through an i_2.a_2 builder and skips null
 * fields. getSchema declares the same two property names, so renaming a property in one method
 * means renaming it in the other two.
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
 * Converts {@link Account} objects to and from generic documents.
 */
public final class $$__AppSearch__Account implements e_2 {
  /**
   * Used as the document type in toGenericDocument and as the type name in getSchema, which keeps
   * written documents in line with the declared schema.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.Account";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not an Account fails this cast with ClassCastException.
    return toGenericDocument((Account) _instance);
  }

  @Override
  public Account fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    String namespace = _doc.i();
    String id = _doc.h();
    String name = null;
    String[] nameCopy = _doc.w("name");
    if (nameCopy != null) {
    if (nameCopy.length != 0) {
    // Only the first value is kept, so {"x","y"} gives name "x" and drops "y". A null or
    // zero-length array leaves name null.
    name = nameCopy[0];
    }
    }
    String emailAddress = null;
    String[] emailAddressCopy = _doc.w("emailAddress");
    if (emailAddressCopy != null) {
    if (emailAddressCopy.length != 0) {
    emailAddress = emailAddressCopy[0];
    }
    }
    Account _instance = new Account(namespace, id, name, emailAddress);
    return _instance;
  }

  public i_2 toGenericDocument(Account _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getName() != null) {
    _builder.j("name",_instance.getName());
    }
    if (_instance.getEmailAddress() != null) {
    _builder.j("emailAddress",_instance.getEmailAddress());
    }
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.<Class<?>>emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("name")
      .b(3)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("emailAddress")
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
