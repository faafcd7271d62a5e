/*
 * Converts SetPersonPhoneNumberListField objects to and from i_2 documents, storing the list of
 * PersonPhoneNumber as an array of nested documents under "value". toGenericDocument converts each
 * element, in list order, into a slot of the array. fromGenericDocument decodes each array entry
 * back, in the same order, through the given registry. getSchema and getDependencyDocumentClasses
 * both name PersonPhoneNumber.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class $$__AppSearch__SetPersonPhoneNumberListField implements e_2 {
  private static final String DOCUMENT_PROPERTY_VALUE = "value";

  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
    SetPersonPhoneNumberListField document = SetPersonPhoneNumberListField.class.cast(dataClass);
    return toGenericDocument(document);
  }

  @Override
  public SetPersonPhoneNumberListField fromGenericDocument(i_2 genericDoc,
      g_2 documentClassRegistry) throws AppSearchException {
    String namespace = genericDoc.i();
    String id = genericDoc.h();
    List<PersonPhoneNumber> value;
    i_2[] value_doc = genericDoc.p(DOCUMENT_PROPERTY_VALUE);
    // When the lookup gives null, value becomes Collections.emptyList(). That list is immutable,
    // so callers receive an empty list rather than null and cannot add to it.
    if (value_doc == null) {
      value = Collections.emptyList();
    } else {
      // The list is presized to the array length, and elements keep their array order.
      value = new ArrayList<>(value_doc.length);
      for (int i = 0; i < value_doc.length; i++) {
        PersonPhoneNumber value_elem;
        value_elem = value_doc[i].D(PersonPhoneNumber.class, documentClassRegistry);
        value.add(value_elem);
      }
    }
    return new SetPersonPhoneNumberListField(
      namespace,
      id,
      value
    );
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(PersonPhoneNumber.class);
    return deps;
  }

  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.e_2.a_2(DOCUMENT_PROPERTY_VALUE, "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber")
        .b(1)
        .c(false)
        .a())
      .b();
  }

  public i_2 toGenericDocument(
      SetPersonPhoneNumberListField dataClass) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(),dataClass.getId(),SCHEMA_NAME);
    if (dataClass.getValue() != null) {
      // The array is sized from the list before the loop. For example, a list of 3 numbers fills
      // slots 0, 1 and 2 as i++ advances.
      i_2[] value_array = new i_2[dataClass.getValue().size()];
      int i = 0;
      for (PersonPhoneNumber value_element : dataClass.getValue()) {
        value_array[i++] = i_2.e(value_element);
      }
      // An empty list still writes the property, as a zero-length array. A null list writes
      // nothing.
      builder.g(DOCUMENT_PROPERTY_VALUE, value_array);
    }
    return builder.a();
  }
}
