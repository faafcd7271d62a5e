/*
 * Converts LatLng objects, a pair of doubles for latitude and longitude, to and from i_2 values,
 * and declares their schema. Both coordinates are read with q and written with h without any
 * check, so neither has a null case. The schema declares both with the f_2 builder.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__LatLng implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.LatLng";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so a non-LatLng object throws ClassCastException.
        return toGenericDocument((LatLng) document);
    }

    /** Converts a {@link i_2} to document class {@link LatLng}. */
    @Override
    public LatLng fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        // No range check is applied, so any double, including NaN or values outside the usual
        // coordinate bounds, passes through unchanged.
        double latitude = appRefreshHelper.q("latitude");
        double longitude = appRefreshHelper.q("longitude");
        return new LatLng(
                /*namespace=*/namespace,
                /*id=*/id,
                /*latitude=*/latitude,
                /*longitude=*/longitude
        );
    }

    /** Converts a document class {@link LatLng} to a {@link i_2}. */
    public i_2 toGenericDocument(LatLng latLng) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(latLng.getNamespace(), latLng.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.LatLng");
        // Both coordinates are always written, since primitives cannot be null, so a point at 0.0,
        // 0.0 is stored explicitly.
        builder.h("latitude", latLng.getLatitude());
        builder.h("longitude", latLng.getLongitude());
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // The names "latitude" and "longitude" must match the keys passed to q and h above.
        final d_2.f_2 __properties_latitude =
                new d_2.f_2.a_2(/*name=*/"latitude")
                        .b(3)
                        .a();
        final d_2.f_2 __properties_longitude =
                new d_2.f_2.a_2(/*name=*/"longitude")
                        .b(3)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.LatLng")
                .a(__properties_latitude)
                .a(__properties_longitude)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // LatLng nests no document types, so this list is empty.
        return Collections.emptyList();
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.LatLng";
    }
}
