/*
 * Converts a SetDateTimeListField to and from a document whose "value" property holds a repeated
 * list of nested DateTime documents. Writing turns each DateTime into a document with i_2.e and
 * stores them as one array. Reading converts each nested document back with D and the caller's
 * mapperContext, in array order. DateTime is the one dependency class reported. The untyped
 * toGenericDocument casts and delegates to the typed overload.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__SetDateTimeListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeListField";
    
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
    
    @Override
    public i_2 toGenericDocument(Object cls) throws AppSearchException {
        return toGenericDocument((SetDateTimeListField) cls);
    }

    @Override
    public SetDateTimeListField fromGenericDocument(i_2 genericDocument, g_2 mapperContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        List<DateTime> value;

        // The whole repeated property is fetched as one array of nested documents.
        i_2[] valueArray = genericDocument.p("value");
        // The default is an immutable empty list, so a null array gives an empty list rather than
        // null, and callers cannot add to that result.
        value = Collections.emptyList();
        if (valueArray != null) {
            // The list is sized to the array up front, and element i of the array becomes element
            // i of the list.
            value = new ArrayList<>(valueArray.length);
            for (int i = 0; i < valueArray.length; i++) {
                value.add((DateTime) valueArray[i].D(DateTime.class,
                    mapperContext));
            }
        }
        return new SetDateTimeListField(namespace, id, value);
    }

    public i_2 toGenericDocument(SetDateTimeListField cls) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(cls.getNamespace(), cls.getId(), SCHEMA_NAME);
        List<DateTime> value = cls.getValue();
        // A null list leaves the property out; an empty list still writes a zero-length array.
        if (value != null) {
            // Order is kept: the list [a, b] becomes the array [e(a), e(b)]. The counter i is kept
            // by hand because the enhanced for loop gives no index.
            i_2[] valueArray = new i_2[value.size()];
            int i = 0;
            for (DateTime x: value) {
                i_2 y = i_2.e(x);
                valueArray[i++] = y;
            }
            builder.g("value", valueArray);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // DateTime is listed because each element of "value" is a nested document of that schema.
        List<Class<?>> res = new ArrayList<>();
        res.add(DateTime.class);
        return res;
    }

    public d_2 getSchema() throws AppSearchException {
        return new d_2.c_2(SCHEMA_NAME)
        .a(
          new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
            .b(1) // cardinality: repeated
            .c(/* indexNestedProperties= */ false)
          .a()
        ).b();
    }
}
