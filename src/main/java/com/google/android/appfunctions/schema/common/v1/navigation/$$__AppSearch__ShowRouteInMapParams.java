/*
 * Maps ShowRouteInMapParams objects, which carry only an optional routeToken beside namespace and
 * id, to and from a keyed document. Both conversion methods and getSchema use the key
 * "routeToken", and with no nested property the dependency list is empty.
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
 * Converts {@link ShowRouteInMapParams} to and from generic documents.
 */
public final class $$__AppSearch__ShowRouteInMapParams implements e_2 {

    /**
     * Kept equal to the strings in getSchema and getSchemaName.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.navigation.ShowRouteInMapParams";

    @Override
    public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
        // Other argument types raise ClassCastException.
        return toGenericDocument((ShowRouteInMapParams) dataClass);
    }

    @Override
    public ShowRouteInMapParams fromGenericDocument(i_2 genericDoc,
            g_2 converterContext) throws AppSearchException {
        String namespaceVal = genericDoc.i();
        String idVal = genericDoc.h();
        String routeTokenVal = null;
        // Only the first value counts, so ["t1","t2"] gives "t1"; a missing or empty array leaves
        // routeToken null.
        String[] routeTokenValCopy = genericDoc.w("routeToken");
        if (routeTokenValCopy != null && routeTokenValCopy.length != 0) {
            routeTokenVal = routeTokenValCopy[0];
        }
        return new ShowRouteInMapParams(
                namespaceVal,
                idVal,
                routeTokenVal);
    }

    public i_2 toGenericDocument(ShowRouteInMapParams dataClass) throws
            AppSearchException {
        i_2.a_2 builder =
                new i_2.a_2(
                        dataClass.getNamespace(),
                        dataClass.getId(),
                        SCHEMA_NAME);
        // Property routeToken
        String routeTokenVal = dataClass.getRouteToken();
        // Null is not written, so a round trip returns null.
        if (routeTokenVal != null) {
            builder.j("routeToken", routeTokenVal);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Empty because the one property is not nested.
        return Collections.emptyList();
    }

    // Single property config: routeToken (string)
    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.ShowRouteInMapParams")
                .a(
                        new d_2.j_2.a_2("routeToken")
                                .b(3)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.ShowRouteInMapParams";
    }
}
