/*
 * Converts a SetIntField to and from a document with a single required integer "value" property.
 * Writing unboxes the Integer and passes it to i. Reading takes the stored number with s and
 * narrows it to int with a cast. The schema sets the indexing type to 0. The untyped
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

public final class $$__AppSearch__SetIntField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetIntField) cls);
    }

    @Override
    public SetIntField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        // The (int) cast narrows the stored value; values written through this class always start
        // as ints, so they read back unchanged.
        int value = (int)genericDocument.s("value");
        return new SetIntField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetIntField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        // The value is written every time, with no null test, matching the required cardinality in
        // getSchema.
        builder.i("value", cls.getValue().intValue());
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Only a primitive property is involved, so there are no dependency classes.
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.h_2.a_2("value")
            .b(3) // cardinality: required
            .c(0) // indexing type: none
          .a()
        ).b();
    }
}
