/*
 * Converts SetIntListField objects to and from documents holding a repeated "value" property of
 * longs, and builds that property's schema. Writing widens each Integer to a long. Reading narrows
 * each long back with an int cast, so a list written here comes back with the same values.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetIntListField implements e_2 {
    /**
     * The builder's third argument, the d_2.c_2 argument and getSchemaName all use this same
     * string, and all four must stay equal.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntListField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        // An argument that is not a SetIntListField fails here with ClassCastException.
        return toGenericDocument((SetIntListField) obj);
    }

    @Override
    public SetIntListField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        long[] value = genericDocument.t("value");
        List<Integer> emptyList = Collections.emptyList();
        // A missing array yields the shared immutable empty list. A present array, even one of
        // length zero, yields a new mutable ArrayList.
        if (value != null) {
            emptyList = new ArrayList<>(value.length);
            for (long element : value) {
                // The int cast keeps only the low 32 bits, so 2147483648 written by another source
                // reads back as -2147483648.
                emptyList.add(Integer.valueOf((int) element));
            }
        }
        return new SetIntListField(namespace, id, emptyList);
    }

    public i_2 toGenericDocument(SetIntListField setIntListField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setIntListField.getNamespace(), setIntListField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetIntListField");
        List<Integer> value = setIntListField.getValue();
        // A null list leaves "value" unset, so it reads back as an empty list rather than null.
        // Each element is unboxed, so the list must not hold nulls.
        if (value != null) {
            long[] longs = new long[value.size()];
            int i = 0;
            for (Integer num : value) {
                longs[i] = num.intValue();
                i++;
            }
            builder.i("value", longs);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.h_2.a_2 propertyBuilder = new d_2.h_2.a_2("value");
        propertyBuilder.b(1);
        propertyBuilder.c(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetIntListField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetIntListField";
    }
}
