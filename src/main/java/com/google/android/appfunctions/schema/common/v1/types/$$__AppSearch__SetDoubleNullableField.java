/*
 * Converts a SetDoubleNullableField to and from a document whose "value" property holds at most
 * one double. A non-null Double is unboxed and written. On read, the first array element is boxed
 * back, and a missing or empty array gives null. The untyped toGenericDocument casts and delegates
 * to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetDoubleNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleNullableField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDoubleNullableField) cls);
    }

    @Override
    public SetDoubleNullableField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        Double value;

        // The property is read as an array even though at most one value is written.
        double[] valueArray = genericDocument.r("value");
        // Null and zero-length arrays both map to null; for {3.5, 7.0} only 3.5 is kept.
        if (valueArray != null && valueArray.length != 0) {
            value = valueArray[0];
        } else {
          value = null;
        }
        return new SetDoubleNullableField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDoubleNullableField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        Double value = cls.getValue();
        // Null is shown by leaving the property out, not by writing a special number.
        if (value != null) {
          builder.h("value", value);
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
