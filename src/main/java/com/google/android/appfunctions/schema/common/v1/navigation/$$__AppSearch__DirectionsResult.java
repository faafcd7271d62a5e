/*
 * Converts DirectionsResult objects, which hold lists of Route and AdditionalInfo, to and from i_2
 * values, and declares their schema. Each list element is handled as its own nested i_2. On read,
 * every nested value is turned into its class through D with the shared converter context. On
 * write, each element goes through i_2.e. getSchema names the nested schema types by their full
 * names, and getDependencyDocumentClasses lists the same two classes so that their schemas come
 * along with this one.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class $$__AppSearch__DirectionsResult implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.DirectionsResult";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so an object of any other type throws ClassCastException.
        return toGenericDocument((DirectionsResult) document);
    }

    /** Converts a {@link i_2} to document class {@link DirectionsResult}. */
    @Override
    public DirectionsResult fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        List<Route> routes;
        i_2[] routesDocument = appRefreshHelper.p("routes");
        // A null array yields the immutable Collections.emptyList(). A present array, even an
        // empty one, yields a new ArrayList, so callers cannot count on being able to add to the
        // result.
        if (routesDocument == null) {
            routes = Collections.emptyList();
        } else {
            routes = new ArrayList<>(routesDocument.length);
            for (int i = 0; i < routesDocument.length; i++) {
                // The same converter context is passed down so nested conversions share it. Order
                // is kept: three stored routes give a list of size three in the same order.
                Route __docValue = (Route) routesDocument[i].
D(Route.class, __tunnelingConverterContext);
                routes.add(__docValue);
            }
        }
        List<AdditionalInfo> additionalInfo;
        i_2[] additionalInfoDocument = appRefreshHelper.p("additionalInfo");
        // This follows the same rule as routes: a null array gives an immutable empty list, and
        // otherwise each element is converted in order.
        if (additionalInfoDocument == null) {
            additionalInfo = Collections.emptyList();
        } else {
            additionalInfo = new ArrayList<>(additionalInfoDocument.length);
            for (int i = 0; i < additionalInfoDocument.length; i++) {
                AdditionalInfo __docValue = (AdditionalInfo) additionalInfoDocument[i].
D(AdditionalInfo.class, __tunnelingConverterContext);
                additionalInfo.add(__docValue);
            }
        }
        return new DirectionsResult(
                /*namespace=*/namespace,
                /*id=*/id,
                /*routes=*/routes,
                /*additionalInfo=*/additionalInfo
        );
    }

    /** Converts a document class {@link DirectionsResult} to a {@link i_2}. */
    public i_2 toGenericDocument(DirectionsResult directionsResult) throws
            AppSearchException {
        i_2.a_2 builder = new i_2.a_2(directionsResult.getNamespace(), directionsResult.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.DirectionsResult");
        List<Route> routes = directionsResult.getRoutes();
        // A null list writes no "routes" entry. On read, a null array becomes an empty list rather
        // than null.
        if (routes != null) {
            // The array is sized from size() before iterating, so the list must not change during
            // the loop. __i advances in step with the iterator and fills slots 0 to size minus 1.
            i_2[] __docArrayRoutes = new i_2[routes.size()];
            Iterator<Route> __docsIt = routes.iterator();
            for (int __i = 0; __docsIt.hasNext(); ++__i) {
                Route __doc = __docsIt.next();
                __docArrayRoutes[__i] = i_2.e(__doc);
            }
            builder.g("routes", __docArrayRoutes);
        }
        List<AdditionalInfo> additionalInfo = directionsResult.getAdditionalInfo();
        if (additionalInfo != null) {
            i_2[] __docArrayAdditionalInfo = new i_2[additionalInfo.size()];
            Iterator<AdditionalInfo> __docsIt = additionalInfo.iterator();
            for (int __i = 0; __docsIt.hasNext(); ++__i) {
                AdditionalInfo __doc = __docsIt.next();
                __docArrayAdditionalInfo[__i] = i_2.e(__doc);
            }
            builder.g("additionalInfo", __docArrayAdditionalInfo);
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // Each schemaType text must equal the SCHEMA_NAME of the nested class's own converter, as
        // it does for AdditionalInfo. Both nested properties are built with identical settings.
        final d_2.e_2 __properties_routes =
                new d_2.e_2.a_2(/*name=*/"routes", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.Route")
                        .b(1)
                        .c(false)
                        .a();
        final d_2.e_2 __properties_additionalInfo =
                new d_2.e_2.a_2(/*name=*/"additionalInfo", /*schemaType=*/
                        "com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo")
                        .b(1)
                        .c(false)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.DirectionsResult")
                .a(__properties_routes)
                .a(__properties_additionalInfo)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Must list every class named as a schemaType in getSchema, which here means Route and
        // AdditionalInfo.
        List<Class<?>> list = new ArrayList<>();
        list.add(Route.class);
        list.add(AdditionalInfo.class);
        return list;
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.DirectionsResult";
    }
}
