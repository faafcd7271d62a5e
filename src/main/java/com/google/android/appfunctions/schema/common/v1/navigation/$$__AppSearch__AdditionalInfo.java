/*
 * Converts AdditionalInfo objects to and from i_2 values, and declares the schema that describes
 * how they are stored. Reading takes the namespace and id, then keeps the first element of the
 * string arrays stored under "key" and "value". Writing stores only the strings that are non-null,
 * so a null field comes back as null after a round trip. getSchema declares the same two property
 * names, and these must stay in step with the keys used in both directions.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__AdditionalInfo implements e_2 {
    /**
     * Holds the same text as the schema type passed to the builder and the value returned by
     * getSchemaName, so all three copies must match.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so passing anything other than an AdditionalInfo throws
        // ClassCastException.
        return toGenericDocument((AdditionalInfo) document);
    }

    /** Converts a {@link i_2} to document class {@link AdditionalInfo}. */
    @Override
    public AdditionalInfo fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        String key;
        String[] keyArray = appRefreshHelper.w("key");
        // A missing array and an empty array both map to null. When several values are stored,
        // only the first is kept: ["a","b"] yields "a".
        if (keyArray == null || keyArray.length == 0) {
            key = null;
        } else {
            key = keyArray[0];
        }
        String value;
        String[] valueArray = appRefreshHelper.w("value");
        if (valueArray == null || valueArray.length == 0) {
            value = null;
        } else {
            value = valueArray[0];
        }
        return new AdditionalInfo(
                /*namespace=*/namespace,
                /*id=*/id,
                /*key=*/key,
                /*value=*/value
        );
    }

    /** Converts a document class {@link AdditionalInfo} to a {@link i_2}. */
    public i_2 toGenericDocument(AdditionalInfo additionalInfo) throws
            AppSearchException {
        i_2.a_2 builder = new i_2.a_2(additionalInfo.getNamespace(), additionalInfo.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo");
        String key = additionalInfo.getKey();
        if (key != null) {
            // A null key is skipped, so the stored value has no "key" entry at all, and the reader
            // turns that back into null.
            builder.j("key", key);
        }
        String value = additionalInfo.getValue();
        if (value != null) {
            builder.j("value", value);
        }
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        // Both string properties are built with identical settings, and the names given here must
        // match the keys read and written above.
        final d_2.j_2 __properties_key =
                new d_2.j_2.a_2(/*name=*/"key")
                        .b(3)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        final d_2.j_2 __properties_value =
                new d_2.j_2.a_2(/*name=*/"value")
                        .b(3)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo")
                .a(__properties_key)
                .a(__properties_value)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // AdditionalInfo nests no other document types, so no other classes need to be registered
        // with it.
        return Collections.emptyList();
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.AdditionalInfo";
    }
}
