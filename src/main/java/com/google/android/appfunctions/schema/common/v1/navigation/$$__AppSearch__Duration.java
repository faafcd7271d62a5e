/*
 * Converts Duration objects, made of an optional count of seconds and an optional display string,
 * to and from i_2 values, and declares the matching schema. Reading keeps the first element of the
 * long array under "durationSeconds" and of the string array under "durationDisplayString", and
 * gives null for a missing or empty array. Writing adds an entry only for a non-null field, and
 * getSchema must name the same two keys.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Duration implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.Duration";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so any other type throws ClassCastException.
        return toGenericDocument((Duration) document);
    }

    /** Converts a {@link i_2} to document class {@link Duration}. */
    @Override
    public Duration fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        Long durationSeconds;
        long[] durationSecondsArray = appRefreshHelper.t("durationSeconds");
        // An array {90, 30} yields 90L. The seconds are stored exactly as given, and nothing here
        // derives them from the display string or the reverse.
        if (durationSecondsArray == null || durationSecondsArray.length == 0) {
            durationSeconds = null;
        } else {
            durationSeconds = durationSecondsArray[0];
        }
        String durationDisplayString;
        String[] durationDisplayStringArray =
                appRefreshHelper.w("durationDisplayString");
        if (durationDisplayStringArray == null || durationDisplayStringArray.length == 0) {
            durationDisplayString = null;
        } else {
            durationDisplayString = durationDisplayStringArray[0];
        }
        return new Duration(
                /*namespace=*/namespace,
                /*id=*/id,
                /*durationSeconds=*/durationSeconds,
                /*durationDisplayString=*/durationDisplayString
        );
    }

    /** Converts a document class {@link Duration} to a {@link i_2}. */
    public i_2 toGenericDocument(Duration duration) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(duration.getNamespace(), duration.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.Duration");
        Long durationSeconds = duration.getDurationSeconds();
        // A null count is left out, and the reader maps the absent value back to null.
        if (durationSeconds != null) {
            builder.i("durationSeconds", durationSeconds);
        }
        String durationDisplayString = duration.getDurationDisplayString();
        if (durationDisplayString != null) {
            builder.j("durationDisplayString", durationDisplayString);
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // The property names here must equal the keys used in both conversions. Both properties
        // pass 2 to b, as in the Distance schema.
        final d_2.h_2 __properties_durationSeconds =
                new d_2.h_2.a_2(/*name=*/"durationSeconds")
                        .b(2)
                        .c(0)
                        .a();
        final d_2.j_2 __properties_durationDisplayString =
                new d_2.j_2.a_2(/*name=*/"durationDisplayString")
                        .b(2)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.Duration")
                .a(__properties_durationSeconds)
                .a(__properties_durationDisplayString)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Duration nests no document types, so there is nothing to register with it.
        return Collections.emptyList();
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.Duration";
    }
}
