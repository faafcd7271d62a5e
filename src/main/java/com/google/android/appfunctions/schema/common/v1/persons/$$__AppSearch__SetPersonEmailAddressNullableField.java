/*
 * Converts SetPersonEmailAddressNullableField objects to and from i_2 documents tagged with
 * SCHEMA_NAME. Its only payload is one nested PersonEmailAddress stored under the "value" key. The
 * Object overload of toGenericDocument casts and then delegates to the typed overload.
 * fromGenericDocument rebuilds the object from namespace, id and the nested value, decoding that
 * value through the registry it is given. getSchema and getDependencyDocumentClasses both name
 * PersonEmailAddress, so they must change together if the nested type changes.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class $$__AppSearch__SetPersonEmailAddressNullableField implements e_2 {
  private static final String DOCUMENT_PROPERTY_VALUE = "value";

  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressNullableField";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
    // Class.cast throws ClassCastException for any other type, but it lets null through, and the
    // typed overload then fails when it calls getNamespace.
    SetPersonEmailAddressNullableField document = SetPersonEmailAddressNullableField.class.cast(dataClass);
    return toGenericDocument(document);
  }

  @Override
  public SetPersonEmailAddressNullableField fromGenericDocument(i_2 genericDoc,
      g_2 documentClassRegistry) throws AppSearchException {
    String namespace = genericDoc.i();
    String id = genericDoc.h();
    i_2 value_doc = genericDoc.o(DOCUMENT_PROPERTY_VALUE);
    PersonEmailAddress value;
    // If the lookup under "value" gives null, value stays null instead of raising an error, which
    // matches the skip in toGenericDocument.
    if (value_doc == null) {
      value = null;
    } else {
      value = value_doc.D(PersonEmailAddress.class, documentClassRegistry);
    }
    return new SetPersonEmailAddressNullableField(
      namespace,
      id,
      value
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(PersonEmailAddress.class);
    return deps;
  }

  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_VALUE, "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress")
        .b(2)
        .c(false)
        .a())
      .b();
  }

  public i_2 toGenericDocument(
      SetPersonEmailAddressNullableField dataClass) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(),dataClass.getId(),SCHEMA_NAME);
    // When the value is null, no property is written at all, so reading the document back gives a
    // null value.
    if (dataClass.getValue() != null) {
      builder.g(DOCUMENT_PROPERTY_VALUE, i_2.e(dataClass.getValue()));
    }
    return builder.a();
  }
}
