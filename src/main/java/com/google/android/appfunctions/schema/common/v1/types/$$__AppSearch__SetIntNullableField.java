/*
 * Converts SetIntNullableField objects, whose Integer value may be null, to and from documents
 * with an optional "value" long property, and builds that schema. Writing stores the value only
 * when it is present. Reading takes the first stored long, so a null value round-trips as an
 * absent property.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetIntNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetIntNullableField) obj);
    }

    @Override
    public SetIntNullableField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        long[] value = genericDocument.t("value");
        Integer num = null;
        // A missing array and an empty array both mean no value. With several longs only the first
        // is kept and cast to int, so 4294967297 becomes 1.
        if (!(value == null || value.length == 0)) {
            num = Integer.valueOf((int) value[0]);
        }
        return new SetIntNullableField(namespace, id, num);
    }

    public i_2 toGenericDocument(SetIntNullableField setIntNullableField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setIntNullableField.getNamespace(), setIntNullableField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField");
        Integer value = setIntNullableField.getValue();
        // Skipping null leaves the property absent rather than storing some placeholder long.
        if (value != null) {
            builder.i("value", value.intValue());
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.h_2.a_2 propertyBuilder = new d_2.h_2.a_2("value");
        // The list converters here pass 1 to b and the nullable ones pass 2; the rest of the
        // property setup is the same.
        propertyBuilder.b(2);
        propertyBuilder.c(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField";
    }
}
