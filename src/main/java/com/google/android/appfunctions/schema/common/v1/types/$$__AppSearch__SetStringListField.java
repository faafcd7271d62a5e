/*
 * Converts SetStringListField objects to and from documents with a repeated "value" string
 * property, and builds that schema. The strings pass through unchanged in both directions; only
 * the container changes between array and list.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetStringListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringListField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetStringListField) obj);
    }

    @Override
    public SetStringListField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        String[] strings = genericDocument.w("value");
        // Arrays.asList wraps the returned array without copying, so the list is fixed-size and
        // shares storage with that array. A missing array gives the immutable empty list. In
        // neither case can callers add or remove elements.
        List<String> list = strings != null ? Arrays.asList(strings) : Collections.emptyList();
        return new SetStringListField(namespace, id, list);
    }

    public i_2 toGenericDocument(SetStringListField setStringListField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setStringListField.getNamespace(), setStringListField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetStringListField");
        List<String> value = setStringListField.getValue();
        // A null list leaves the property unset, and it reads back as an empty list. Any null
        // elements are copied into the array as they are.
        if (value != null) {
            builder.j("value", (String[]) value.toArray(new String[0]));
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.j_2.a_2 propertyBuilder = new d_2.j_2.a_2("value");
        propertyBuilder.b(1);
        propertyBuilder.e(0);
        propertyBuilder.c(0);
        propertyBuilder.d(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetStringListField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetStringListField";
    }
}
