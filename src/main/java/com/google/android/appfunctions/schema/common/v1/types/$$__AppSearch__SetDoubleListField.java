/*
 * Converts a SetDoubleListField to and from a document whose repeated "value" property is a
 * double[]. Writing copies the List<Double> into a primitive array in order. Reading boxes each
 * element back into a new ArrayList. A null array read back gives an empty list, not null. The
 * untyped toGenericDocument casts and delegates to the typed overload.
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

public final class $$__AppSearch__SetDoubleListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleListField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDoubleListField) cls);
    }

    @Override
    public SetDoubleListField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        List<Double> value;

        double[] valueArray = genericDocument.r("value");
        // Collections.emptyList() is immutable, so a missing property gives a list that callers
        // cannot add to.
        value = Collections.emptyList();
        if (valueArray != null) {
            // The list is sized to the array, and each double is autoboxed in order; for example,
            // {1.5, 2.0} becomes [1.5, 2.0].
            value = new ArrayList<>(valueArray.length);
            for (int i = 0; i < valueArray.length; i++) {
                value.add(valueArray[i]);
            }
        }
        return new SetDoubleListField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDoubleListField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        List<Double> value = cls.getValue();
        // A null list writes no property, while an empty list writes a zero-length array.
        if (value != null) {
            double[] valueArray = new double[value.size()];
            int i = 0;
            // Each Double is unboxed into the primitive array, and the manual index keeps the list
            // order.
            for (double x: value) {
                valueArray[i++] = x;
            }
            builder.h("value", valueArray);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.f_2.a_2("value")
            .b(1) // cardinality: repeated
          .a()
        ).b();
    }
}
