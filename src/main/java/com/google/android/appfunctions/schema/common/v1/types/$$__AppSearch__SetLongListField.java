/*
 * Converts SetLongListField objects to and from documents with a repeated "value" long property,
 * and builds that schema. Longs are copied element by element in both directions with no
 * narrowing, so every value, including Long.MIN_VALUE and Long.MAX_VALUE, round-trips exactly.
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

public final class $$__AppSearch__SetLongListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetLongListField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetLongListField) obj);
    }

    @Override
    public SetLongListField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        long[] value = genericDocument.t("value");
        List<Long> emptyList = Collections.emptyList();
        // A missing array gives the shared immutable empty list. A present array, even an empty
        // one, gives a new mutable ArrayList of the same length.
        if (value != null) {
            emptyList = new ArrayList<>(value.length);
            for (long element : value) {
                emptyList.add(Long.valueOf(element));
            }
        }
        return new SetLongListField(namespace, id, emptyList);
    }

    public i_2 toGenericDocument(SetLongListField setLongListField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setLongListField.getNamespace(), setLongListField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetLongListField");
        List<Long> value = setLongListField.getValue();
        // A null list leaves "value" unset, so it reads back as an empty list rather than null.
        // Each element is unboxed, so the list must hold no nulls.
        if (value != null) {
            long[] longs = new long[value.size()];
            int i = 0;
            // i tracks the next free slot. Because the array was sized from size(), it is exactly
            // full when the loop ends.
            for (Long element : value) {
                longs[i] = element.longValue();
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
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetLongListField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetLongListField";
    }
}
