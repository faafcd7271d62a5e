/*
 * Converts Distance objects, made of an optional whole number of meters and an optional display
 * string, to and from i_2 values, and declares their schema. The number is read from a long array
 * and boxed into a Long, and the text is read from a string array. Each takes only the first
 * element, and a missing or empty array becomes null. Writing adds an entry only for a non-null
 * field, so an absent field reads back as null.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Distance implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.Distance";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so an object that is not a Distance throws ClassCastException.
        return toGenericDocument((Distance) document);
    }

    /** Converts a {@link i_2} to document class {@link Distance}. */
    @Override
    public Distance fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        Long distanceMeters;
        // Only the first element is kept: an array {1200, 5} yields 1200L, while a null or empty
        // array yields null.
        long[] distanceMetersArray = appRefreshHelper.t("distanceMeters");
        if (distanceMetersArray == null || distanceMetersArray.length == 0) {
            distanceMeters = null;
        } else {
            distanceMeters = distanceMetersArray[0];
        }
        String distanceDisplayString;
        String[] distanceDisplayStringArray =
                appRefreshHelper.w("distanceDisplayString");
        if (distanceDisplayStringArray == null || distanceDisplayStringArray.length == 0) {
            distanceDisplayString = null;
        } else {
            distanceDisplayString = distanceDisplayStringArray[0];
        }
        return new Distance(
                /*namespace=*/namespace,
                /*id=*/id,
                /*distanceMeters=*/distanceMeters,
                /*distanceDisplayString=*/distanceDisplayString
        );
    }

    /** Converts a document class {@link Distance} to a {@link i_2}. */
    public i_2 toGenericDocument(Distance distance) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(distance.getNamespace(), distance.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.Distance");
        Long distanceMeters = distance.getDistanceMeters();
        // The guard means a null Long leaves the entry out instead of being passed to the builder.
        if (distanceMeters != null) {
            builder.i("distanceMeters", distanceMeters);
        }
        String distanceDisplayString = distance.getDistanceDisplayString();
        if (distanceDisplayString != null) {
            builder.j("distanceDisplayString", distanceDisplayString);
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // The numeric property uses the h_2 builder and the text property uses j_2. Both pass 2 to
        // b, where the AdditionalInfo strings pass 3.
        final d_2.h_2 __properties_distanceMeters =
                new d_2.h_2.a_2(/*name=*/"distanceMeters")
                        .b(2)
                        .c(0)
                        .a();
        final d_2.j_2 __properties_distanceDisplayString =
                new d_2.j_2.a_2(/*name=*/"distanceDisplayString")
                        .b(2)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.Distance")
                .a(__properties_distanceMeters)
                .a(__properties_distanceDisplayString)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Distance nests no document types, so this list is empty.
        return Collections.emptyList();
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.Distance";
    }
}
