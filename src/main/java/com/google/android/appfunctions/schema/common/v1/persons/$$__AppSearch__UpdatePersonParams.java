/*
 * Converts UpdatePersonParams objects to and from i_2 documents. personId is stored as a plain
 * property, and seven nested wrapper documents hold the display name, the three name parts, the
 * external URI, the phone numbers and the email addresses. Every field is optional in both
 * directions: a null getter writes nothing, and a null lookup reads back as null, so an absent
 * wrapper stays null. fromGenericDocument decodes each nested part through the given registry. The
 * schema, the dependency list, the write branches and the read branches must all agree on the same
 * eight keys and their types.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class $$__AppSearch__UpdatePersonParams implements e_2 {
  /**
   * These property keys are shared by getSchema, toGenericDocument and fromGenericDocument.
   * Renaming one changes the key the data is stored under on every path.
   */
  private static final String DOCUMENT_PROPERTY_PERSON_ID = "personId";

  private static final String DOCUMENT_PROPERTY_DISPLAY_NAME = "displayName";

  private static final String DOCUMENT_PROPERTY_GIVEN_NAME = "givenName";

  private static final String DOCUMENT_PROPERTY_MIDDLE_NAME = "middleName";

  private static final String DOCUMENT_PROPERTY_FAMILY_NAME = "familyName";

  private static final String DOCUMENT_PROPERTY_EXTERNAL_URI = "externalUri";

  private static final String DOCUMENT_PROPERTY_PHONE_NUMBERS = "phoneNumbers";

  private static final String DOCUMENT_PROPERTY_EMAIL_ADDRESSES = "emailAddresses";

  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.UpdatePersonParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
    UpdatePersonParams document = UpdatePersonParams.class.cast(dataClass);
    return toGenericDocument(document);
  }

  @Override
  public UpdatePersonParams fromGenericDocument(i_2 genericDoc,
      g_2 documentClassRegistry) throws AppSearchException {
    String namespace = genericDoc.i();
    String id = genericDoc.h();
    String personId;
    // Only the first element is used. A null or empty array gives a null personId, while, for
    // example, ["p1", "p2"] yields "p1".
    String[] personId_arr = genericDoc.w(DOCUMENT_PROPERTY_PERSON_ID);
    if (personId_arr == null || personId_arr.length == 0) {
      personId = null;
    } else {
      personId = personId_arr[0];
    }
    // Each nested field below follows the same pattern: look up the nested document by its key and
    // decode it into its wrapper class, or keep null when the lookup gives null.
    SetStringField displayName;
    i_2 displayName_doc = genericDoc.o(DOCUMENT_PROPERTY_DISPLAY_NAME);
    if (displayName_doc == null) {
      displayName = null;
    } else {
      displayName = displayName_doc.D(SetStringField.class, documentClassRegistry);
    }
    SetStringNullableField givenName;
    i_2 givenName_doc = genericDoc.o(DOCUMENT_PROPERTY_GIVEN_NAME);
    if (givenName_doc == null) {
      givenName = null;
    } else {
      givenName = givenName_doc.D(SetStringNullableField.class, documentClassRegistry);
    }
    SetStringNullableField middleName;
    i_2 middleName_doc = genericDoc.o(DOCUMENT_PROPERTY_MIDDLE_NAME);
    if (middleName_doc == null) {
      middleName = null;
    } else {
      middleName = middleName_doc.D(SetStringNullableField.class, documentClassRegistry);
    }
    SetStringNullableField familyName;
    i_2 familyName_doc = genericDoc.o(DOCUMENT_PROPERTY_FAMILY_NAME);
    if (familyName_doc == null) {
      familyName = null;
    } else {
      familyName = familyName_doc.D(SetStringNullableField.class, documentClassRegistry);
    }
    SetUriNullableField externalUri;
    i_2 externalUri_doc = genericDoc.o(DOCUMENT_PROPERTY_EXTERNAL_URI);
    if (externalUri_doc == null) {
      externalUri = null;
    } else {
      externalUri = externalUri_doc.D(SetUriNullableField.class, documentClassRegistry);
    }
    SetPersonPhoneNumberListField phoneNumbers;
    i_2 phoneNumbers_doc = genericDoc.o(DOCUMENT_PROPERTY_PHONE_NUMBERS);
    if (phoneNumbers_doc == null) {
      phoneNumbers = null;
    } else {
      // The list wrapper's own reader turns a missing array into an empty list. This line, by
      // contrast, yields null when the whole wrapper is absent.
      phoneNumbers = phoneNumbers_doc.D(SetPersonPhoneNumberListField.class, documentClassRegistry);
    }
    SetPersonEmailAddressListField emailAddresses;
    i_2 emailAddresses_doc = genericDoc.o(DOCUMENT_PROPERTY_EMAIL_ADDRESSES);
    if (emailAddresses_doc == null) {
      emailAddresses = null;
    } else {
      emailAddresses = emailAddresses_doc.D(SetPersonEmailAddressListField.class, documentClassRegistry);
    }
    // Arguments are positional, so this order must follow the UpdatePersonParams constructor:
    // namespace and id first, then the eight fields.
    return new UpdatePersonParams(
      namespace,
      id,
      personId,
      displayName,
      givenName,
      middleName,
      familyName,
      externalUri,
      phoneNumbers,
      emailAddresses
    );
  }

  /**
   * Five classes cover the seven nested properties, because SetStringNullableField serves
   * givenName, middleName and familyName.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringField.class);
    deps.add(SetStringNullableField.class);
    deps.add(SetUriNullableField.class);
    deps.add(SetPersonPhoneNumberListField.class);
    deps.add(SetPersonEmailAddressListField.class);
    return deps;
  }

  /**
   * personId is declared with a different builder from the seven nested keys. Each nested key
   * names its wrapper by full schema name, and for SetPersonPhoneNumberListField that string
   * equals the SCHEMA_NAME in its own converter.
   */
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2(DOCUMENT_PROPERTY_PERSON_ID)
        .b(3)
        .e(0)
        .c(0)
        .d(0)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_DISPLAY_NAME, "com.google.android.appfunctions.schema.common.v1.types.SetStringField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_GIVEN_NAME, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_MIDDLE_NAME, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_FAMILY_NAME, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_EXTERNAL_URI, "com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_PHONE_NUMBERS, "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField")
        .b(2)
        .c(false)
        .a())
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_EMAIL_ADDRESSES, "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField")
        .b(2)
        .c(false)
        .a())
      .b();
  }

  public i_2 toGenericDocument(
      UpdatePersonParams dataClass) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(),dataClass.getId(),SCHEMA_NAME);
    // personId is written as a single value, so taking the first element on read recovers it.
    if (dataClass.getPersonId() != null) {
      builder.j(DOCUMENT_PROPERTY_PERSON_ID, dataClass.getPersonId());
    }
    // Each nested wrapper is written only when it is non-null, which mirrors the null checks in
    // fromGenericDocument.
    if (dataClass.getDisplayName() != null) {
      builder.g(DOCUMENT_PROPERTY_DISPLAY_NAME, i_2.e(dataClass.getDisplayName()));
    }
    if (dataClass.getGivenName() != null) {
      builder.g(DOCUMENT_PROPERTY_GIVEN_NAME, i_2.e(dataClass.getGivenName()));
    }
    if (dataClass.getMiddleName() != null) {
      builder.g(DOCUMENT_PROPERTY_MIDDLE_NAME, i_2.e(dataClass.getMiddleName()));
    }
    if (dataClass.getFamilyName() != null) {
      builder.g(DOCUMENT_PROPERTY_FAMILY_NAME, i_2.e(dataClass.getFamilyName()));
    }
    if (dataClass.getExternalUri() != null) {
      builder.g(DOCUMENT_PROPERTY_EXTERNAL_URI, i_2.e(dataClass.getExternalUri()));
    }
    if (dataClass.getPhoneNumbers() != null) {
      builder.g(DOCUMENT_PROPERTY_PHONE_NUMBERS, i_2.e(dataClass.getPhoneNumbers()));
    }
    if (dataClass.getEmailAddresses() != null) {
      builder.g(DOCUMENT_PROPERTY_EMAIL_ADDRESSES, i_2.e(dataClass.getEmailAddresses()));
    }
    return builder.a();
  }
}
