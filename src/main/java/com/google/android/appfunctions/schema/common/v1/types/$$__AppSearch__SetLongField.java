/*
 * Converts SetLongField objects to and from documents with a single "value" property, and builds
 * that schema. Unlike the nullable and list converters, it reads through s rather than the array
 * getter t. It also passes the getter's result to the builder with no null check, so "value" is
 * set on every write.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetLongField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetLongField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetLongField) obj);
    }

    @Override
    public SetLongField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        // The result of s goes straight into the constructor, with no array unpacking and no
        // default applied here.
        return new SetLongField(namespace, id, genericDocument.s("value"));
    }

    public i_2 toGenericDocument(SetLongField setLongField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setLongField.getNamespace(), setLongField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetLongField");
        builder.i("value", setLongField.getValue());
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.h_2.a_2 propertyBuilder = new d_2.h_2.a_2("value");
        // Passes 3 here, where the nullable converters pass 2 and the list converters pass 1.
        propertyBuilder.b(3);
        propertyBuilder.c(0);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetLongField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetLongField";
    }
}
