/*
 * Maps Route objects to and from a keyed document. The document holds text fields (routeToken,
 * routeLabel, summary, transportationType), single nested values (duration, distance, fare) and
 * nested lists (legs, additionalInfo). toGenericDocument writes each non-null field under its key
 * and converts nested objects one by one. fromGenericDocument reads the same keys and converts
 * nested documents back, passing the shared converter context along. getSchema declares the same
 * nine properties and getDependencyDocumentClasses lists the five nested classes, so all four
 * methods must change together when a field is added.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts {@link Route} to and from generic documents.
 */
public final class $$__AppSearch__Route implements e_2 {

    /**
     * Must match the literals in getSchema and getSchemaName.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.navigation.Route";

    @Override
    public i_2 toGenericDocument(Object dataClass) throws AppSearchException {
        // Non-Route arguments fail with ClassCastException.
        return toGenericDocument((Route) dataClass);
    }

    @Override
    public Route fromGenericDocument(i_2 genericDoc,
            g_2 converterContext) throws AppSearchException {
        // Namespace and id are passed straight to the constructor, so the returned Route keeps the
        // document's identity.
        String namespaceVal = genericDoc.i();
        String idVal = genericDoc.h();
        String routeTokenVal = null;
        String[] routeTokenValCopy = genericDoc.w("routeToken");
        // Only the first element is kept; a null or empty array leaves routeToken null.
        if (routeTokenValCopy != null && routeTokenValCopy.length != 0) {
            routeTokenVal = routeTokenValCopy[0];
        }
        List<Leg> legsVal = null;
        i_2[] legsValCopy = genericDoc.p("legs");
        // Unlike single fields, a missing list yields an empty immutable list rather than null, so
        // this method never returns a null legs list. When the list is present, a mutable
        // ArrayList is built instead.
        if (legsValCopy != null) {
            legsVal = new ArrayList<>(legsValCopy.length);
            for (int i = 0; i < legsValCopy.length; i++) {
                // Each element is converted with the same converter context, in array order, so
                // three leg documents give three Legs in that order. The cast must name the class
                // passed as the first argument.
                Leg legsVal_ = (Leg) legsValCopy[i].D(Leg.class,
                        converterContext);
                legsVal.add(legsVal_);
            }
        } else {
            // Collections.emptyList() rejects add, so code that mutates the result must handle
            // both list kinds.
            legsVal = Collections.emptyList();
        }
        Duration durationVal = null;
        i_2 durationValCopy = genericDoc.o("duration");
        if (durationValCopy != null) {
            // Single nested values stay null when absent, unlike the two lists; each cast must
            // agree with the class passed alongside converterContext.
            durationVal = (Duration) durationValCopy.D(Duration.class,
                    converterContext);
        }
        Distance distanceVal = null;
        i_2 distanceValCopy = genericDoc.o("distance");
        if (distanceValCopy != null) {
            distanceVal = (Distance) distanceValCopy.D(Distance.class,
                    converterContext);
        }
        Fare fareVal = null;
        i_2 fareValCopy = genericDoc.o("fare");
        if (fareValCopy != null) {
            fareVal = (Fare) fareValCopy.D(Fare.class,
                    converterContext);
        }
        String routeLabelVal = null;
        String[] routeLabelValCopy = genericDoc.w("routeLabel");
        if (routeLabelValCopy != null && routeLabelValCopy.length != 0) {
            routeLabelVal = routeLabelValCopy[0];
        }
        String summaryVal = null;
        String[] summaryValCopy = genericDoc.w("summary");
        if (summaryValCopy != null && summaryValCopy.length != 0) {
            summaryVal = summaryValCopy[0];
        }
        String transportationTypeVal = null;
        String[] transportationTypeValCopy = genericDoc.w("transportationType");
        // Text fields share the first-element rule, so values past index 0 are ignored.
        if (transportationTypeValCopy != null && transportationTypeValCopy.length != 0) {
            transportationTypeVal = transportationTypeValCopy[0];
        }
        List<AdditionalInfo> additionalInfoVal = null;
        i_2[] additionalInfoValCopy = genericDoc.p("additionalInfo");
        // Same handling as legs: a missing key becomes an empty immutable list, and a present one
        // becomes an ArrayList of the same length.
        if (additionalInfoValCopy != null) {
            additionalInfoVal = new ArrayList<>(additionalInfoValCopy.length);
            for (int i = 0; i < additionalInfoValCopy.length; i++) {
                AdditionalInfo additionalInfoVal_ = (AdditionalInfo) additionalInfoValCopy[i].D(AdditionalInfo.class,
                        converterContext);
                additionalInfoVal.add(additionalInfoVal_);
            }
        } else {
            additionalInfoVal = Collections.emptyList();
        }
        return new Route(
                namespaceVal,
                idVal,
                routeTokenVal,
                legsVal,
                durationVal,
                distanceVal,
                fareVal,
                routeLabelVal,
                summaryVal,
                transportationTypeVal,
                additionalInfoVal);
    }

    public i_2 toGenericDocument(Route dataClass) throws
            AppSearchException {
        // The builder takes namespace, id and schema name up front; each property is then added
        // only when it is present.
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
        // Property legs
        List<Leg> legsList = dataClass.getLegs();
        // A null list writes no property and reads back as an empty list rather than null. An
        // empty list writes a zero-length array, which also reads back as empty.
        if (legsList != null) {
            // The array is sized from size() and filled through the iterator, so the list must not
            // change size while this loop runs.
            i_2[] legsArr = new i_2[legsList.size()];
            int legsIdx = 0;
            for (Leg legsItem : legsList) {
                legsArr[legsIdx++] = i_2.e(
                        legsItem);
            }
            builder.g("legs", legsArr);
        }
        // Property duration
        Duration durationVal = dataClass.getDuration();
        // Each single nested value is written only when non-null, mirroring the reader, which
        // leaves an absent one null.
        if (durationVal != null) {
            builder.g(
                    "duration",
                    i_2.e(durationVal));
        }
        // Property distance
        Distance distanceVal = dataClass.getDistance();
        if (distanceVal != null) {
            builder.g(
                    "distance",
                    i_2.e(distanceVal));
        }
        // Property fare
        Fare fareVal = dataClass.getFare();
        if (fareVal != null) {
            builder.g(
                    "fare",
                    i_2.e(fareVal));
        }
        // Property routeLabel
        String routeLabelVal = dataClass.getRouteLabel();
        if (routeLabelVal != null) {
            builder.j("routeLabel", routeLabelVal);
        }
        // Property summary
        String summaryVal = dataClass.getSummary();
        if (summaryVal != null) {
            builder.j("summary", summaryVal);
        }
        // Property transportationType
        String transportationTypeVal = dataClass.getTransportationType();
        if (transportationTypeVal != null) {
            builder.j("transportationType", transportationTypeVal);
        }
        // Property additionalInfo
        List<AdditionalInfo> additionalInfoList = dataClass.getAdditionalInfo();
        if (additionalInfoList != null) {
            i_2[] additionalInfoArr = new i_2[additionalInfoList.size()];
            int additionalInfoIdx = 0;
            for (AdditionalInfo additionalInfoItem : additionalInfoList) {
                additionalInfoArr[additionalInfoIdx++] = i_2.e(
                        additionalInfoItem);
            }
            builder.g("additionalInfo", additionalInfoArr);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Must contain the class of each nested property in getSchema: Leg, Duration, Distance,
        // Fare and AdditionalInfo, which are five of the nine properties.
        List<Class<?>> dependencies = new ArrayList<>();
        dependencies.add(Leg.class);
        dependencies.add(Duration.class);
        dependencies.add(Distance.class);
        dependencies.add(Fare.class);
        dependencies.add(AdditionalInfo.class);
        return dependencies;
    }

    // One property config per field, strings and nested documents in declaration order
    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.Route")
                .a(
                        new d_2.j_2.a_2("routeToken")
                                .b(3)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.e_2.a_2("legs", "com.google.android.appfunctions.schema.common.v1.navigation.Leg")
                                .b(1)
                                .c(false)
                                .a())
                .a(
                        new d_2.e_2.a_2("duration", "com.google.android.appfunctions.schema.common.v1.navigation.Duration")
                                .b(2)
                                .c(false)
                                .a())
                .a(
                        new d_2.e_2.a_2("distance", "com.google.android.appfunctions.schema.common.v1.navigation.Distance")
                                .b(2)
                                .c(false)
                                .a())
                .a(
                        new d_2.e_2.a_2("fare", "com.google.android.appfunctions.schema.common.v1.navigation.Fare")
                                .b(2)
                                .c(false)
                                .a())
                .a(
                        new d_2.j_2.a_2("routeLabel")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.j_2.a_2("summary")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.j_2.a_2("transportationType")
                                .b(2)
                                .e(0)
                                .c(0)
                                .d(0)
                                .a())
                .a(
                        new d_2.e_2.a_2("additionalInfo", "com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo")
                                .b(1)
                                .c(false)
                                .a())
                .b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.Route";
    }
}
