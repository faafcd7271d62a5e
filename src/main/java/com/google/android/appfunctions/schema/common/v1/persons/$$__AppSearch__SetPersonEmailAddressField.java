/*
 * Converts a SetPersonEmailAddressField to and from a document with one nested "value" entry
 * holding a PersonEmailAddress, and declares that one-property schema. A null value is left out on
 * write and an absent one reads back as null.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetPersonEmailAddressField implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressField";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    SetPersonEmailAddressField klass = (SetPersonEmailAddressField) obj;
    return toGenericDocument(klass);
  }

  @Override
  public SetPersonEmailAddressField fromGenericDocument(i_2 d,
      g_2 mapperContext) throws AppSearchException {
    String namespace = d.i();
    String id = d.h();
    PersonEmailAddress value;
    // Decoding the nested entry uses the caller's mapperContext; without the key, value stays
    // null.
    i_2 valueDoc = d.o("value");
    if (valueDoc != null) {
      value = valueDoc.D(PersonEmailAddress.class, mapperContext);
    } else {
      value = null;
    }
    return new SetPersonEmailAddressField(namespace, id, value);
  }

  public i_2 toGenericDocument(SetPersonEmailAddressField klass) throws
      AppSearchException {
    // The nested value is converted through i_2.e only when non-null.
    i_2.a_2 builder = new i_2.a_2(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    if (klass.getValue() != null) {
      i_2 __valueConv = i_2.e(klass.getValue());
      builder.g("value", __valueConv);
    }
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // PersonEmailAddress is listed because getSchema's only property nests that schema.
    List<Class<?>> deps = new ArrayList<>();
    deps.add(PersonEmailAddress.class);
    return deps;
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    // The single nested property uses first setting 3, unlike the list form in
    // SetPersonEmailAddressListField, which uses 1.
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress")
          .b(3)
          .c(false)
          .a())
      .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
