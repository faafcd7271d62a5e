/*
 * Converts FindDirectionsParams objects to and from i_2 values, and declares their schema. Such an
 * object carries a single origin and destination, each a nested LocationQuery, a list of
 * LocationQuery waypoints, a single transportation type string and a list of avoid-type strings. A
 * single nested value is read with o and converted through D, a list of nested values is read with
 * p, and a string list is wrapped directly from the stored array. On write, any null field is
 * skipped. getDependencyDocumentClasses names LocationQuery because three properties nest it.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class $$__AppSearch__FindDirectionsParams implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.FindDirectionsParams";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so any other type throws ClassCastException.
        return toGenericDocument((FindDirectionsParams) document);
    }

    /** Converts a {@link i_2} to document class {@link FindDirectionsParams}. */
    @Override
    public FindDirectionsParams fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        LocationQuery origin;
        i_2 originDocument = appRefreshHelper.o(
                /*key=*/"origin");
        // A missing origin stays null instead of failing. A present origin is converted with the
        // same converter context as the outer value.
        if (originDocument != null) {
            origin = originDocument.D(LocationQuery.class,
                    __tunnelingConverterContext);
        } else {
            origin = null;
        }
        LocationQuery destination;
        i_2 destinationDocument = appRefreshHelper.o(
                /*key=*/"destination");
        if (destinationDocument != null) {
            destination = destinationDocument.D(LocationQuery.class,
                    __tunnelingConverterContext);
        } else {
            destination = null;
        }
        List<LocationQuery> waypoints;
        i_2[] waypointsDocument = appRefreshHelper.p("waypoints");
        // A null array gives an immutable empty list. Otherwise each LocationQuery is converted in
        // order into a new ArrayList.
        if (waypointsDocument == null) {
            waypoints = Collections.emptyList();
        } else {
            waypoints = new ArrayList<>(waypointsDocument.length);
            for (int i = 0; i < waypointsDocument.length; i++) {
                LocationQuery __docValue = (LocationQuery) waypointsDocument[i].
D(LocationQuery.class, __tunnelingConverterContext);
                waypoints.add(__docValue);
            }
        }
        String transportationType;
        String[] transportationTypeArray =
                appRefreshHelper.w("transportationType");
        // Only the first stored string is kept: ["walk","drive"] yields "walk". A null or empty
        // array gives null.
        if (transportationTypeArray == null || transportationTypeArray.length == 0) {
            transportationType = null;
        } else {
            transportationType = transportationTypeArray[0];
        }
        List<String> avoidTypes;
        String[] avoidTypesArray = appRefreshHelper.w("avoidTypes");
        // Only a null array maps to Collections.emptyList(). Any other array goes through
        // Arrays.asList, which gives a fixed-size list backed by that array, so add and remove
        // throw UnsupportedOperationException.
        if (avoidTypesArray == null) {
            avoidTypes = Collections.emptyList();
        } else {
            avoidTypes = Arrays.asList(avoidTypesArray);
        }
        return new FindDirectionsParams(
                /*namespace=*/namespace,
                /*id=*/id,
                /*origin=*/origin,
                /*destination=*/destination,
                /*waypoints=*/waypoints,
                /*transportationType=*/transportationType,
                /*avoidTypes=*/avoidTypes
        );
    }

    /** Converts a document class {@link FindDirectionsParams} to a {@link i_2}. */
    public i_2 toGenericDocument(FindDirectionsParams findDirectionsParams) throws
            AppSearchException {
        i_2.a_2 builder = new i_2.a_2(findDirectionsParams.getNamespace(), findDirectionsParams.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.FindDirectionsParams");
        LocationQuery origin = findDirectionsParams.getOrigin();
        if (origin != null) {
            // Each nested value is converted through i_2.e before it is stored under its key. A
            // null origin leaves no entry.
            builder.g("origin", i_2.e(origin));
        }
        LocationQuery destination = findDirectionsParams.getDestination();
        if (destination != null) {
            builder.g("destination", i_2.e(destination));
        }
        List<LocationQuery> waypoints = findDirectionsParams.getWaypoints();
        if (waypoints != null) {
            // The array is sized before the loop, so the waypoint list must not change while it is
            // being copied.
            i_2[] __docArrayWaypoints = new i_2[waypoints.size()];
            Iterator<LocationQuery> __docsIt = waypoints.iterator();
            for (int __i = 0; __docsIt.hasNext(); ++__i) {
                LocationQuery __doc = __docsIt.next();
                __docArrayWaypoints[__i] = i_2.e(__doc);
            }
            builder.g("waypoints", __docArrayWaypoints);
        }
        String transportationType = findDirectionsParams.getTransportationType();
        if (transportationType != null) {
            builder.j("transportationType", transportationType);
        }
        List<String> avoidTypes = findDirectionsParams.getAvoidTypes();
        if (avoidTypes != null) {
            // toArray(new String[0]) copies the list into a new String array of matching length.
            // Any null elements in the list are copied along as null.
            builder.j("avoidTypes", avoidTypes.toArray(new String[0]));
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // origin and destination share the LocationQuery schemaType and pass 3 to b. waypoints
        // uses the same type but passes 1, as avoidTypes does among the strings, and these two are
        // the fields converted as lists.
        final d_2.e_2 __properties_origin =
                new d_2.e_2.a_2(/*name=*/"origin", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery")
                        .b(3)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_destination =
                new d_2.e_2.a_2(/*name=*/"destination", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery")
                        .b(3)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_waypoints =
                new d_2.e_2.a_2(/*name=*/"waypoints", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.LocationQuery")
                        .b(1)
                        .c(false)
                        .a();
        final d_2.j_2 __properties_transportationType =
                new d_2.j_2.a_2(/*name=*/"transportationType")
                        .b(2)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        final d_2.j_2 __properties_avoidTypes =
                new d_2.j_2.a_2(/*name=*/"avoidTypes")
                        .b(1)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.FindDirectionsParams")
                .a(__properties_origin)
                .a(__properties_destination)
                .a(__properties_waypoints)
                .a(__properties_transportationType)
                .a(__properties_avoidTypes)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // LocationQuery is listed once, although three properties refer to it.
        List<Class<?>> list = new ArrayList<>();
        list.add(LocationQuery.class);
        return list;
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.FindDirectionsParams";
    }
}
