/*
 * Converts a SetFloatNullableField to and from a document whose "value" property holds at most one
 * number, stored as double. A non-null Float is widened and written. On read, the first element is
 * cast back to float, and a missing or empty array gives null. The untyped toGenericDocument casts
 * and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetFloatNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatNullableField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetFloatNullableField) cls);
    }

    @Override
    public SetFloatNullableField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        Float value;

        double[] valueArray = genericDocument.r("value");
        // Null and empty arrays both give null; for {1.25, 9.0} the result is 1.25f and the rest
        // is ignored.
        if (valueArray != null && valueArray.length != 0) {
            // The cast narrows to float before autoboxing, because a double cannot be boxed
            // directly into a Float.
            value = (float)valueArray[0];
        } else {
          value = null;
        }
        return new SetFloatNullableField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetFloatNullableField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        Float value = cls.getValue();
        // Only non-null values are unboxed and written, so null comes back as null when read.
        if (value != null) {
            builder.h("value", value.floatValue());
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
            .b(2) // cardinality: optional
          .a()
        ).b();
    }
}
