/*
 * Converts a SetFloatField to and from a document that stores its float "value" as a double
 * property. Writing widens the float to double. Reading narrows it back with a cast, so any float
 * round-trips unchanged. The untyped toGenericDocument casts and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetFloatField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetFloatField) cls);
    }

    @Override
    public SetFloatField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        // The (float) cast undoes the widening done on write; for example, 0.1f is stored as
        // 0.10000000149011612 and casts back to exactly 0.1f.
        float value = (float)genericDocument.q("value");
        return new SetFloatField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetFloatField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        // floatValue() unboxes the value, and h receives it widened to double, since the schema
        // has only a double property type.
        builder.h("value", cls.getValue().floatValue());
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
