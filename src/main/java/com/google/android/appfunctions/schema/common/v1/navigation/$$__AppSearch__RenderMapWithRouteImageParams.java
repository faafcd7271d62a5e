/*
 * Maps RenderMapWithRouteImageParams objects to and from a keyed document with a text routeToken
 * and two floating-point sizes, widthPx and heightPx. Both conversion directions and getSchema
 * share the property keys. Each optional value is written only when non-null and read back as null
 * when absent. No property is nested, so there are no dependency classes.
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
 * Converts {@link RenderMapWithRouteImageParams} to and from generic documents.
 */
public final class $$__AppSearch__RenderMapWithRouteImageParams implements e_2 {

    /**
     * Same string as the literals in getSchema and getSchemaName; keep all three in step.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.navigation.RenderMapWithRouteImageParams";

    @Override
    public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
        // Throws ClassCastException for any other argument type.
        return toGenericDocument((RenderMapWithRouteImageParams) dataClass);
    }

    @Override
    public RenderMapWithRouteImageParams fromGenericDocument(i_2 genericDoc,
            g_2 converterContext) throws AppSearchException {
        String namespaceVal = genericDoc.i();
        String idVal = genericDoc.h();
        String routeTokenVal = null;
        String[] routeTokenValCopy = genericDoc.w("routeToken");
        if (routeTokenValCopy != null && routeTokenValCopy.length != 0) {
            routeTokenVal = routeTokenValCopy[0];
        }
        Double widthPxVal = null;
        // The double[] value is boxed into a Double so that an absent width stays null instead of
        // 0.0; with [640.0, 320.0], only 640.0 is used.
        double[] widthPxValCopy = genericDoc.r("widthPx");
        if (widthPxValCopy != null && widthPxValCopy.length != 0) {
            widthPxVal = widthPxValCopy[0];
        }
        Double heightPxVal = null;
        // Read the same way as widthPx; width and height are independent, so either can be set
        // without the other.
        double[] heightPxValCopy = genericDoc.r("heightPx");
        if (heightPxValCopy != null && heightPxValCopy.length != 0) {
            heightPxVal = heightPxValCopy[0];
        }
        return new RenderMapWithRouteImageParams(
                namespaceVal,
                idVal,
                routeTokenVal,
                widthPxVal,
                heightPxVal);
    }

    public i_2 toGenericDocument(RenderMapWithRouteImageParams dataClass) throws
            AppSearchException {
        i_2.a_2 builder =
                new i_2.a_2(
                        dataClass.getNamespace(),
                        dataClass.getId(),
                        SCHEMA_NAME);
        // Property routeToken
        String routeTokenVal = dataClass.getRouteToken();
        if (routeTokenVal != null) {
            builder.j("routeToken", routeTokenVal);
        }
        // Property widthPx
        Double widthPxVal = dataClass.getWidthPx();
        // Skipped when null, which round-trips to null on read.
        if (widthPxVal != null) {
            builder.h("widthPx", widthPxVal);
        }
        // Property heightPx
        Double heightPxVal = dataClass.getHeightPx();
        if (heightPxVal != null) {
            builder.h("heightPx", heightPxVal);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    // One property config per field: routeToken (string), widthPx and heightPx (doubles)
    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.RenderMapWithRouteImageParams")
                .a(
                        new d_2.j_2.a_2("routeToken")
                                .b(3)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.f_2.a_2("widthPx")
                                .b(2)
                                .a())
                .a(
                        new d_2.f_2.a_2("heightPx")
                                .b(2)
                                .a())
                .b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.RenderMapWithRouteImageParams";
    }
}
