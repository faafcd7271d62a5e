/*
 * Converts a SetPersonEmailAddressListField to and from a document whose "value" key holds an
 * array of nested PersonEmailAddress entries, and declares that schema. Writing converts each
 * element in list order, and reading decodes each entry in array order with the caller's
 * mapperContext. A null list writes no key and reads back as an empty list, not null.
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

public final class $$__AppSearch__SetPersonEmailAddressListField implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    SetPersonEmailAddressListField klass = (SetPersonEmailAddressListField) obj;
    return toGenericDocument(klass);
  }

  @Override
  public SetPersonEmailAddressListField fromGenericDocument(i_2 d,
      g_2 mapperContext) throws AppSearchException {
    String namespace = d.i();
    String id = d.h();
    List<PersonEmailAddress> value;
    // When "value" is missing, the result is Collections.emptyList(), which is immutable, so
    // callers cannot add to it.
    i_2[] valueDocs = d.p("value");
    if (valueDocs != null) {
      // Presized to the stored count: two entries give a two-element list in the same order.
      value = new ArrayList<>(valueDocs.length);
      for (int i = 0; i < valueDocs.length; i++) {
        PersonEmailAddress shim = valueDocs[i].D(PersonEmailAddress.class, mapperContext);
        value.add(shim);
      }
    } else {
      value = Collections.emptyList();
    }
    return new SetPersonEmailAddressListField(namespace, id, value);
  }

  public i_2 toGenericDocument(SetPersonEmailAddressListField klass) throws
      AppSearchException {
    i_2.a_2 builder = new i_2.a_2(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    // Fills an array of exactly the list's size in iteration order; an empty list writes an empty
    // array, and a null list writes nothing.
    if (klass.getValue() != null) {
      int size = klass.getValue().size();
      i_2[] __valueConv = new i_2[size];
      int __valueCount = 0;
      for (PersonEmailAddress __valueShim : klass.getValue()) {
        __valueConv[__valueCount] = i_2.e(__valueShim);
        __valueCount++;
      }
      builder.g("value", __valueConv);
    }
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Names PersonEmailAddress because that is the nested schema of the value property.
    List<Class<?>> deps = new ArrayList<>();
    deps.add(PersonEmailAddress.class);
    return deps;
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    // The nested property names the PersonEmailAddress schema string, which matches that mapper's
    // SCHEMA_NAME; the numeric settings are passed as given.
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress")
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
