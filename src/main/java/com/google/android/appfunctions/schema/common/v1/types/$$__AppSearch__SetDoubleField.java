/*
 * Converts a SetDoubleField to and from a document with a single double "value" property, declared
 * as required in the schema. The value is written every time, with no null check. On read it is
 * taken with q and passed straight to the constructor, with no presence test. The untyped
 * toGenericDocument casts and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetDoubleField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDoubleField) cls);
    }

    @Override
    public SetDoubleField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        // No presence test is made, so the constructor gets whatever q returns for "value",
        // including when the property is absent.
        double value = genericDocument.q("value");
        return new SetDoubleField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDoubleField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        // The value is written whatever it holds, matching the required cardinality declared in
        // getSchema.
        builder.h("value", cls.getValue());
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Only a primitive property is involved, so there are no dependency classes.
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.f_2.a_2("value")
            .b(3) // cardinality: required
          .a()
        ).b();
    }
}
