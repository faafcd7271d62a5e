/*
 * Converts a SetDateTimeField to and from a document whose "value" property nests one DateTime
 * document, and lists DateTime as the only class this schema depends on. On write, the DateTime is
 * passed to i_2.e and the result is stored under "value". On read, the nested document is turned
 * back into a DateTime through D, using DateTime.class and the caller's mapperContext. The untyped
 * toGenericDocument casts and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetDateTimeField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDateTimeField) cls);
    }

    @Override
    public SetDateTimeField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        DateTime value;

        // The single nested document under "value" is fetched; a null result is handled on the
        // next line instead of failing.
        i_2 document = genericDocument.o("value");
        // A missing nested document yields a null value; otherwise the mapperContext is passed
        // through so the nested conversion can be done.
        value = document != null ? (DateTime) document.D(DateTime.class,
            mapperContext) : null;
        return new SetDateTimeField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDateTimeField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        DateTime value = cls.getValue();
        // Only non-null values are written, so reading the same document back gives null for a
        // value that was null.
        if (value != null) {
          builder.g("value", i_2.e(value));
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // DateTime is listed because the "value" property nests documents of that schema; a new
        // ArrayList is built on each call.
        List<Class<?>> res = new ArrayList<>();
        res.add(DateTime.class);
        return res;
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
            .b(3) // cardinality: required
            .c(/* indexNestedProperties= */ false)
          .a()
        ).b();
    }
}
