/*
 * Converts a SetDateTimeNullableField to and from a document whose "value" property may nest one
 * DateTime document. A non-null DateTime is passed to i_2.e and stored. On read, a present nested
 * document is converted back with D, DateTime.class and the caller's mapperContext, and an absent
 * one gives null. DateTime is reported as the sole dependency. The untyped toGenericDocument casts
 * and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetDateTimeNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDateTimeNullableField) cls);
    }

    @Override
    public SetDateTimeNullableField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        DateTime value;

        i_2 document = genericDocument.o("value");
        // A null nested document short-circuits to null, so D is called only when the property is
        // present.
        value = document != null ? (DateTime) document.D(DateTime.class,
            mapperContext) : null;
        return new SetDateTimeNullableField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDateTimeNullableField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        DateTime value = cls.getValue();
        // Skipping null means the document has no "value" entry, which the read path turns back
        // into null.
        if (value != null) {
          builder.g("value", i_2.e(value));
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // DateTime is the only nested schema used, so it is the single entry; a fresh list is
        // returned on every call.
        List<Class<?>> res = new ArrayList<>();
        res.add(DateTime.class);
        return res;
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
            .b(2) // cardinality: optional
            .c(/* indexNestedProperties= */ false)
          .a()
        ).b();
    }
}
