/*
 * Converts Leg objects to and from i_2 values, and declares their schema. A leg is made of four
 * optional nested values: a start and end LocationInfo, a Duration and a Distance. Each is read
 * with o and, when present, converted through D with the shared converter context. Writing turns
 * each non-null field into a nested value with i_2.e. getDependencyDocumentClasses lists the three
 * nested classes that getSchema names as schema types.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__Leg implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.Leg";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so any other type throws ClassCastException.
        return toGenericDocument((Leg) document);
    }

    /** Converts a {@link i_2} to document class {@link Leg}. */
    @Override
    public Leg fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        LocationInfo startLocation;
        i_2 startLocationDocument = appRefreshHelper.o(
                /*key=*/"startLocation");
        // A missing start location leaves the field null, and the Leg constructor below receives
        // null for every part that is absent.
        if (startLocationDocument != null) {
            startLocation = startLocationDocument.D(LocationInfo.class,
                    __tunnelingConverterContext);
        } else {
            startLocation = null;
        }
        LocationInfo endLocation;
        i_2 endLocationDocument = appRefreshHelper.o(
                /*key=*/"endLocation");
        if (endLocationDocument != null) {
            endLocation = endLocationDocument.D(LocationInfo.class,
                    __tunnelingConverterContext);
        } else {
            endLocation = null;
        }
        Duration duration;
        i_2 durationDocument = appRefreshHelper.o(
                /*key=*/"duration");
        if (durationDocument != null) {
            // Passing Duration.class makes D return a typed Duration, so no cast is written here,
            // unlike the list elements in the other converters.
            duration = durationDocument.D(Duration.class,
                    __tunnelingConverterContext);
        } else {
            duration = null;
        }
        Distance distance;
        i_2 distanceDocument = appRefreshHelper.o(
                /*key=*/"distance");
        if (distanceDocument != null) {
            distance = distanceDocument.D(Distance.class,
                    __tunnelingConverterContext);
        } else {
            distance = null;
        }
        return new Leg(
                /*namespace=*/namespace,
                /*id=*/id,
                /*startLocation=*/startLocation,
                /*endLocation=*/endLocation,
                /*duration=*/duration,
                /*distance=*/distance
        );
    }

    /** Converts a document class {@link Leg} to a {@link i_2}. */
    public i_2 toGenericDocument(Leg leg) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(leg.getNamespace(), leg.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.Leg");
        LocationInfo startLocation = leg.getStartLocation();
        // Each nested part is added only when non-null, so a leg with no duration writes no
        // "duration" entry.
        if (startLocation != null) {
            builder.g("startLocation", i_2.e(startLocation));
        }
        LocationInfo endLocation = leg.getEndLocation();
        if (endLocation != null) {
            builder.g("endLocation", i_2.e(endLocation));
        }
        Duration duration = leg.getDuration();
        if (duration != null) {
            builder.g("duration", i_2.e(duration));
        }
        Distance distance = leg.getDistance();
        if (distance != null) {
            builder.g("distance", i_2.e(distance));
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // startLocation and endLocation share the LocationInfo type and pass 3 to b, while
        // duration and distance pass 2. Each schemaType string must match the SCHEMA_NAME of the
        // nested converter, as it does for Duration and Distance.
        final d_2.e_2 __properties_startLocation =
                new d_2.e_2.a_2(/*name=*/"startLocation", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.LocationInfo")
                        .b(3)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_endLocation =
                new d_2.e_2.a_2(/*name=*/"endLocation", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.LocationInfo")
                        .b(3)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_duration =
                new d_2.e_2.a_2(/*name=*/"duration", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.Duration")
                        .b(2)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_distance =
                new d_2.e_2.a_2(/*name=*/"distance", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.Distance")
                        .b(2)
                        .c(false)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.Leg")
                .a(__properties_startLocation)
                .a(__properties_endLocation)
                .a(__properties_duration)
                .a(__properties_distance)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // LocationInfo appears once, although two properties use it. Every class named as a
        // schemaType in getSchema must appear here.
        List<Class<?>> list = new ArrayList<>();
        list.add(LocationInfo.class);
        list.add(Duration.class);
        list.add(Distance.class);
        return list;
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.Leg";
    }
}
