/*
 * Converts a SetFloatListField to and from a document whose repeated "value" property is a
 * double[]. Writing widens each Float into a double array in list order. Reading casts each double
 * back to float and boxes it into a new ArrayList. A null array read back gives an empty list. The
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

public final class $$__AppSearch__SetFloatListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatListField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetFloatListField) cls);
    }

    @Override
    public SetFloatListField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        List<Float> value;

        double[] valueArray = genericDocument.r("value");
        // The default is an immutable empty list, so a missing property never produces null, and
        // the result then cannot be added to.
        value = Collections.emptyList();
        if (valueArray != null) {
            value = new ArrayList<>(valueArray.length);
            for (int i = 0; i < valueArray.length; i++) {
                // Each double is narrowed back to float; because the values were widened from
                // floats, [0.1f, 2.5f] comes back unchanged.
                value.add((float)valueArray[i]);
            }
        }
        return new SetFloatListField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetFloatListField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        List<Float> value = cls.getValue();
        // A null list leaves the property out; an empty list writes a zero-length array.
        if (value != null) {
            double[] valueArray = new double[value.size()];
            int i = 0;
            // Each Float is unboxed and then widened on assignment into the double array, keeping
            // list order.
            for (float x: value) {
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
