/*
 * Converts Fare objects, made of an optional currency string and a double amount, to and from i_2
 * values, and declares their schema. The currency follows the first-element rule with null for a
 * missing or empty array. The amount is a plain double, read with q and written with h without any
 * null check, so it is always present on write.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Fare implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.navigation.Fare";

    @Override
    public i_2 toGenericDocument(Object document) throws AppSearchException {
        // The cast is unchecked, so a non-Fare object throws ClassCastException.
        return toGenericDocument((Fare) document);
    }

    /** Converts a {@link i_2} to document class {@link Fare}. */
    @Override
    public Fare fromGenericDocument(i_2 appRefreshHelper,
            g_2 __tunnelingConverterContext) throws AppSearchException {
        String namespace = appRefreshHelper.i();
        String id = appRefreshHelper.h();
        String currency;
        String[] currencyArray = appRefreshHelper.w("currency");
        if (currencyArray == null || currencyArray.length == 0) {
            currency = null;
        } else {
            currency = currencyArray[0];
        }
        // The amount is read as a single double rather than an array, so unlike currency, no
        // missing or empty case is handled in this method.
        double amount = appRefreshHelper.q("amount");
        return new Fare(
                /*namespace=*/namespace,
                /*id=*/id,
                /*currency=*/currency,
                /*amount=*/amount
        );
    }

    /** Converts a document class {@link Fare} to a {@link i_2}. */
    public i_2 toGenericDocument(Fare fare) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(fare.getNamespace(), fare.getId(), "com.google.android.appfunctions.schema.common.v1.navigation.Fare");
        String currency = fare.getCurrency();
        if (currency != null) {
            builder.j("currency", currency);
        }
        // It is written every time, since a primitive double cannot be null. An amount of zero is
        // stored as 0.0 rather than left out.
        builder.h("amount", fare.getAmount());
        return builder.a();
    }

    public d_2 getSchema() throws AppSearchException {
        final d_2.j_2 __properties_currency =
                new d_2.j_2.a_2(/*name=*/"currency")
                        .b(3)
                        .e(0)
                        .c(0)
                        .d(0)
                        .a();
        // amount uses the f_2 builder, which sets only b here, while currency uses j_2 with its
        // extra settings. Both pass 3 to b.
        final d_2.f_2 __properties_amount =
                new d_2.f_2.a_2(/*name=*/"amount")
                        .b(3)
                        .a();
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.navigation.Fare")
                .a(__properties_currency)
                .a(__properties_amount)
                .b();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        return Collections.emptyList();
    }

    /** Gets the name of the schema. */
    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.navigation.Fare";
    }
}
