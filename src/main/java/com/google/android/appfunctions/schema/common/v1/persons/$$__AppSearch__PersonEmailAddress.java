/*
 * Converts a PersonEmailAddress to and from a document with three string keys (emailAddress, type
 * and customType), and declares that flat schema with no nested types. Writing skips null fields
 * and reading keeps only the first stored string of each key, so a value round-trips unchanged
 * while a null stays null. The mapper serves as a nested type for Person, CreatePersonParams and
 * both SetPersonEmailAddress mappers.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__PersonEmailAddress implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    PersonEmailAddress klass = (PersonEmailAddress) obj;
    return toGenericDocument(klass);
  }

  @Override
  public PersonEmailAddress fromGenericDocument(i_2 d,
      g_2 mapperContext) throws AppSearchException {
    // Namespace and id pass straight through to the constructor.
    String namespace = d.i();
    String id = d.h();
    String[] emailAddressCopy = d.w("emailAddress");
    String emailAddress = null;
    // With ["a@x", "b@x"] stored, only "a@x" is kept; null or empty leaves the field null. type
    // and customType are handled the same way.
    if (emailAddressCopy != null && emailAddressCopy.length != 0) {
      emailAddress = emailAddressCopy[0];
    }
    String[] typeCopy = d.w("type");
    String type = null;
    if (typeCopy != null && typeCopy.length != 0) {
      type = typeCopy[0];
    }
    String[] customTypeCopy = d.w("customType");
    String customType = null;
    if (customTypeCopy != null && customTypeCopy.length != 0) {
      customType = customTypeCopy[0];
    }
    return new PersonEmailAddress(namespace, id, emailAddress, type, customType);
  }

  public i_2 toGenericDocument(PersonEmailAddress klass) throws
      AppSearchException {
    // A null field is left out of the document instead of being written as a null.
    i_2.a_2 builder = new i_2.a_2(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    if (klass.getEmailAddress() != null) {
      builder.j("emailAddress", klass.getEmailAddress());
    }
    if (klass.getType() != null) {
      builder.j("type", klass.getType());
    }
    if (klass.getCustomType() != null) {
      builder.j("customType", klass.getCustomType());
    }
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // No nested types, so the dependency list is empty.
    return Collections.emptyList();
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    // emailAddress and type share one first setting (3), customType uses another (2); the values
    // are passed as given.
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("emailAddress")
          .b(3)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.j_2.a_2("type")
          .b(3)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.j_2.a_2("customType")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
