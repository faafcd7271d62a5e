/*
 * Converts a SetByteArrayNullableField to and from a document whose "value" property holds at most
 * one byte array, and builds the schema for that shape. Writing stores a non-null array as the
 * only element of a byte[][]. Reading takes element zero back out, so a null value is written as a
 * missing property and read back as null. The untyped toGenericDocument casts its argument and
 * hands off to the typed overload, which does the real work.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetByteArrayNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayNullableField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        // Throws ClassCastException if the argument is not a SetByteArrayNullableField; the cast
        // is the only check made here.
        return toGenericDocument((SetByteArrayNullableField) cls);
    }

    @Override
    public SetByteArrayNullableField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        byte[] value;

        // The property is read as an array of arrays, because a byte-array property can hold
        // several entries.
        byte[][] valueArray = genericDocument.n("value");
        // A null array and an empty array both give null; with {{1,2},{3}} only {1,2} is kept and
        // later entries are dropped.
        if (valueArray != null && valueArray.length != 0) {
            value = valueArray[0];
        } else {
          value = null;
        }
        return new SetByteArrayNullableField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetByteArrayNullableField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        byte[] value = cls.getValue();
        // The property is added only for a non-null value, so a null value produces a document
        // that has no "value" entry at all.
        if (value != null) {
          builder.f("value", new byte[][]{value});
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // No nested document types appear in this schema, so the list is empty.
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.d_3.a_2("value")
            .b(2) // cardinality: optional
          .a()
        ).b();
    }
}
