/*
 * Maps LocationInfo objects to and from a keyed document and describes that document's schema.
 * toGenericDocument writes namespace, id and the non-null address and latLng values, and
 * fromGenericDocument reads them back by the same keys. getSchema declares the same two
 * properties. The latLng value is handled with the LatLng class in both directions, so LatLng must
 * also appear in getDependencyDocumentClasses.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link LocationInfo} to and from generic documents.
 */
public final class $$__AppSearch__LocationInfo implements e_2 {

    /**
     * Must stay equal to the literals in getSchema and getSchemaName; the builder in
     * toGenericDocument tags every written document with this name.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.navigation.LocationInfo";

    @Override
    public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
        // Any argument that is not a LocationInfo fails here with a ClassCastException.
        return toGenericDocument((LocationInfo) dataClass);
    }

    @Override
    public LocationInfo fromGenericDocument(i_2 genericDoc,
            g_2 converterContext) throws AppSearchException {
        String namespaceVal = genericDoc.i();
        String idVal = genericDoc.h();
        String addressVal = null;
        // Only the first value is kept, so ["A","B"] yields "A"; a missing key or an empty array
        // leaves address null.
        String[] addressValCopy = genericDoc.w("address");
        if (addressValCopy != null && addressValCopy.length != 0) {
            addressVal = addressValCopy[0];
        }
        LatLng latLngVal = null;
        i_2 latLngValCopy = genericDoc.o("latLng");
        if (latLngValCopy != null) {
            // The cast must name the same class passed as the first argument, and converterContext
            // is handed through unchanged.
            latLngVal = (LatLng) latLngValCopy.D(LatLng.class,
                    converterContext);
        }
        return new LocationInfo(
                namespaceVal,
                idVal,
                addressVal,
                latLngVal);
    }

    public i_2 toGenericDocument(LocationInfo dataClass) throws
            AppSearchException {
        i_2.a_2 builder =
                new i_2.a_2(
                        dataClass.getNamespace(),
                        dataClass.getId(),
                        SCHEMA_NAME);
        // Property address
        String addressVal = dataClass.getAddress();
        // Null fields are skipped, so reading the document back gives null again rather than an
        // empty value.
        if (addressVal != null) {
            builder.j("address", addressVal);
        }
        // Property latLng
        LatLng latLngVal = dataClass.getLatLng();
        if (latLngVal != null) {
            builder.g(
                    "latLng",
                    i_2.e(latLngVal));
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        List<Class<?>> dependencies = new ArrayList<>();
        // Must list the class of every nested property declared in getSchema, which here is only
        // latLng.
        dependencies.add(LatLng.class);
        return dependencies;
    }

    // One property config per field: address (string), latLng (nested document)
    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.LocationInfo")
                .a(
                        new d_2.j_2.a_2("address")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.e_2.a_2("latLng", "com.google.android.appfunctions.schema.common.v1.navigation.LatLng")
                                .b(2)
                                .c(false)
                                .a())
                .b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.LocationInfo";
    }
}
