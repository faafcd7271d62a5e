/*
 * Maps LocationQuery objects to and from a keyed document that holds two optional text values,
 * query and userLocation, alongside namespace and id. toGenericDocument and fromGenericDocument
 * use the same keys as getSchema. With no nested values, the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

/**
 * Converts {@link LocationQuery} to and from generic documents.
 */
public final class $$__AppSearch__LocationQuery implements e_2 {

    /**
     * Kept identical to the literals in getSchema and getSchemaName; documents built here carry
     * this name.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery";

    @Override
    public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
        return toGenericDocument((LocationQuery) dataClass);
    }

    @Override
    public LocationQuery fromGenericDocument(i_2 genericDoc,
            g_2 converterContext) throws AppSearchException {
        String namespaceVal = genericDoc.i();
        String idVal = genericDoc.h();
        String queryVal = null;
        // Reads take only the first element, so ["cafe","bar"] gives "cafe"; a null or empty array
        // leaves the field null.
        String[] queryValCopy = genericDoc.w("query");
        if (queryValCopy != null && queryValCopy.length != 0) {
            queryVal = queryValCopy[0];
        }
        String userLocationVal = null;
        // Uses the same first-element rule as query, but the two keys are read independently, so
        // either may be null without the other.
        String[] userLocationValCopy = genericDoc.w("userLocation");
        if (userLocationValCopy != null && userLocationValCopy.length != 0) {
            userLocationVal = userLocationValCopy[0];
        }
        return new LocationQuery(
                namespaceVal,
                idVal,
                queryVal,
                userLocationVal);
    }

    public i_2 toGenericDocument(LocationQuery dataClass) throws
            AppSearchException {
        i_2.a_2 builder =
                new i_2.a_2(
                        dataClass.getNamespace(),
                        dataClass.getId(),
                        SCHEMA_NAME);
        // Property query
        String queryVal = dataClass.getQuery();
        // A null field writes nothing, which the reader turns back into null.
        if (queryVal != null) {
            builder.j("query", queryVal);
        }
        // Property userLocation
        String userLocationVal = dataClass.getUserLocation();
        if (userLocationVal != null) {
            builder.j("userLocation", userLocationVal);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Empty because neither property is nested; adding a nested property requires listing its
        // class here.
        return Collections.emptyList();
    }

    // One property config per field: query and userLocation (strings)
    public d_2 getSchema() throws AppSearchException {
        // The property keys here must match the strings used in both conversion methods, or the
        // converters and the schema disagree.
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery")
                .a(
                        new d_2.j_2.a_2("query")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.j_2.a_2("userLocation")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery";
    }
}
