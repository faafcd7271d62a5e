/*
 * Maps a Person object to and from a keyed document, with the same seven keys, nested types and
 * schema settings as the CreatePersonParams mapper; only the class and SCHEMA_NAME differ. Writing
 * skips null fields and turns the URI and each list element into nested i_2 values via i_2.e.
 * Reading takes the first string of each name key and decodes nested entries with D under the
 * given mapperContext. The key strings in fromGenericDocument, toGenericDocument and getSchema
 * have to stay identical for a stored Person to read back.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Person implements e_2 {
  /**
   * Every document built here carries this schema type, and getSchema registers under the same
   * string.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.Person";

  /**
   * Delegates to the typed overload after a cast, which throws ClassCastException for a non-Person
   * argument.
   */
  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    Person klass = (Person) obj;
    return toGenericDocument(klass);
  }

  @Override
  public Person fromGenericDocument(i_2 d,
      g_2 mapperContext) throws AppSearchException {
    String namespace = d.i();
    String id = d.h();
    String[] displayNameCopy = d.w("displayName");
    String displayName = null;
    // A multi-valued entry such as ["Sam", "S."] yields "Sam"; a null or zero-length array gives
    // null. The same applies to givenName, middleName and familyName.
    if (displayNameCopy != null && displayNameCopy.length != 0) {
      displayName = displayNameCopy[0];
    }
    String[] givenNameCopy = d.w("givenName");
    String givenName = null;
    if (givenNameCopy != null && givenNameCopy.length != 0) {
      givenName = givenNameCopy[0];
    }
    String[] middleNameCopy = d.w("middleName");
    String middleName = null;
    if (middleNameCopy != null && middleNameCopy.length != 0) {
      middleName = middleNameCopy[0];
    }
    String[] familyNameCopy = d.w("familyName");
    String familyName = null;
    if (familyNameCopy != null && familyNameCopy.length != 0) {
      familyName = familyNameCopy[0];
    }
    Uri externalUri;
    i_2 externalUriDoc = d.o("externalUri");
    // A missing externalUri leaves the field null; a present one is decoded with the caller's
    // mapperContext.
    if (externalUriDoc != null) {
      externalUri = externalUriDoc.D(Uri.class, mapperContext);
    } else {
      externalUri = null;
    }
    List<PersonPhoneNumber> phoneNumbers;
    i_2[] phoneNumbersDocs = d.p("phoneNumbers");
    // An absent phoneNumbers key becomes an empty immutable list rather than null, so writing a
    // null list and reading it back returns an empty list.
    if (phoneNumbersDocs != null) {
      phoneNumbers = new ArrayList<>(phoneNumbersDocs.length);
      // Preserves stored order: three phone documents produce a list of three in the same
      // positions.
      for (int i = 0; i < phoneNumbersDocs.length; i++) {
        PersonPhoneNumber shim = phoneNumbersDocs[i].D(PersonPhoneNumber.class, mapperContext);
        phoneNumbers.add(shim);
      }
    } else {
      phoneNumbers = Collections.emptyList();
    }
    List<PersonEmailAddress> emailAddresses;
    i_2[] emailAddressesDocs = d.p("emailAddresses");
    if (emailAddressesDocs != null) {
      emailAddresses = new ArrayList<>(emailAddressesDocs.length);
      for (int i = 0; i < emailAddressesDocs.length; i++) {
        PersonEmailAddress shim = emailAddressesDocs[i].D(PersonEmailAddress.class, mapperContext);
        emailAddresses.add(shim);
      }
    } else {
      emailAddresses = Collections.emptyList();
    }
    return new Person(namespace, id, displayName, givenName, middleName, familyName, externalUri, phoneNumbers, emailAddresses);
  }

  /**
   * Builds the document from the object's namespace and id, then adds only the non-null fields.
   */
  public i_2 toGenericDocument(Person klass) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    if (klass.getDisplayName() != null) {
      builder.j("displayName", klass.getDisplayName());
    }
    if (klass.getGivenName() != null) {
      builder.j("givenName", klass.getGivenName());
    }
    if (klass.getMiddleName() != null) {
      builder.j("middleName", klass.getMiddleName());
    }
    if (klass.getFamilyName() != null) {
      builder.j("familyName", klass.getFamilyName());
    }
    if (klass.getExternalUri() != null) {
      i_2 __externalUriConv = i_2.e(klass.getExternalUri());
      builder.g("externalUri", __externalUriConv);
    }
    // Converts the list into an i_2 array of its exact size, filled in iteration order. An empty
    // list is still written as an empty array, whereas a null list leaves the key out.
    if (klass.getPhoneNumbers() != null) {
      int size = klass.getPhoneNumbers().size();
      i_2[] __phoneNumbersConv = new i_2[size];
      int __phoneNumbersCount = 0;
      for (PersonPhoneNumber __phoneNumbersShim : klass.getPhoneNumbers()) {
        __phoneNumbersConv[__phoneNumbersCount] = i_2.e(__phoneNumbersShim);
        __phoneNumbersCount++;
      }
      builder.g("phoneNumbers", __phoneNumbersConv);
    }
    if (klass.getEmailAddresses() != null) {
      int size = klass.getEmailAddresses().size();
      i_2[] __emailAddressesConv = new i_2[size];
      int __emailAddressesCount = 0;
      for (PersonEmailAddress __emailAddressesShim : klass.getEmailAddresses()) {
        __emailAddressesConv[__emailAddressesCount] = i_2.e(__emailAddressesShim);
        __emailAddressesCount++;
      }
      builder.g("emailAddresses", __emailAddressesConv);
    }
    return builder.a();
  }

  /**
   * Lists the three nested classes referenced by the externalUri, phoneNumbers and emailAddresses
   * properties in getSchema, as a new mutable list on each call.
   */
  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(Uri.class);
    deps.add(PersonPhoneNumber.class);
    deps.add(PersonEmailAddress.class);
    return deps;
  }

  /**
   * Same property set and settings as the CreatePersonParams schema. The nested properties name
   * the PersonPhoneNumber and PersonEmailAddress schema strings that those mappers use as
   * SCHEMA_NAME.
   */
  @Override
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("displayName")
          .b(3)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.j_2.a_2("givenName")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.j_2.a_2("middleName")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.j_2.a_2("familyName")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
      .a(new d_2.e_2.a_2("externalUri", "com.google.android.appfunctions.schema.common.v1.types.Uri")
          .b(2)
          .c(false)
          .a())
      .a(new d_2.e_2.a_2("phoneNumbers", "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber")
          .b(1)
          .c(false)
          .a())
      .a(new d_2.e_2.a_2("emailAddresses", "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress")
          .b(1)
          .c(false)
          .a())
      .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
