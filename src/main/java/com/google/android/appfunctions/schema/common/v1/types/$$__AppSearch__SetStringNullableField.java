/*
 * Converts SetStringNullableField objects, whose String value may be null, to and from documents
 * with an optional "value" string property, and builds that schema. A null value becomes an absent
 * property, and an absent or empty property becomes null.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetStringNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetStringNullableField) obj);
    }

    @Override
    public SetStringNullableField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        String[] strings = genericDocument.w("value");
        String str = null;
        // Only the first string is kept: a document holding ["x", "y"] yields "x", and one with no
        // strings yields null.
        if (!(strings == null || strings.length == 0)) {
            str = strings[0];
        }
        return new SetStringNullableField(namespace, id, str);
    }

    public i_2 toGenericDocument(SetStringNullableField setStringNullableField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setStringNullableField.getNamespace(), setStringNullableField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField");
        String value = setStringNullableField.getValue();
        // Skipping null keeps "value" absent, which fromGenericDocument turns back into null.
        if (value != null) {
            builder.j("value", value);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.j_2.a_2 propertyBuilder = new d_2.j_2.a_2("value");
        // Passes 2, as the other nullable converters do. SetStringField makes otherwise identical
        // calls but passes 3.
        propertyBuilder.b(2);
        propertyBuilder.e(0);
        propertyBuilder.c(0);
        propertyBuilder.d(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField";
    }
}
