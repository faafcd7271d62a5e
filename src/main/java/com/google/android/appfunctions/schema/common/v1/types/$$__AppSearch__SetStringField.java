/*
 * Converts SetStringField objects to and from documents with a single "value" string property, and
 * builds that schema. Its conversion code matches SetStringNullableField: it reads the first
 * string or null, and it writes only a non-null value. The two schemas differ only in the argument
 * passed to b.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetStringField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetStringField) obj);
    }

    @Override
    public SetStringField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        String[] strings = genericDocument.w("value");
        String str = null;
        // An absent or empty array gives null. With several strings only the first is kept, so
        // ["a", "b"] yields "a".
        if (!(strings == null || strings.length == 0)) {
            str = strings[0];
        }
        return new SetStringField(namespace, id, str);
    }

    public i_2 toGenericDocument(SetStringField setStringField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setStringField.getNamespace(), setStringField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetStringField");
        String value = setStringField.getValue();
        // A null value is left unwritten, so it reads back as null.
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
        // Passes 3 here, where the nullable string converter passes 2 and the list one passes 1.
        // The calls to e, c and d take 0 in all three.
        propertyBuilder.b(3);
        propertyBuilder.e(0);
        propertyBuilder.c(0);
        propertyBuilder.d(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetStringField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetStringField";
    }
}
