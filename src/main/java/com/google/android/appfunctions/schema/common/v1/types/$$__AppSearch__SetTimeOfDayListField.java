/*
 * Converts SetTimeOfDayListField objects to and from documents whose "value" property holds an
 * array of nested TimeOfDay documents, and builds that schema. Each element is converted on its
 * own: through D with the shared conversion context when reading, and through i_2.e when writing.
 * List order and array order therefore match.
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

public final class $$__AppSearch__SetTimeOfDayListField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayListField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetTimeOfDayListField) obj);
    }

    @Override
    public SetTimeOfDayListField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        i_2[] valueDocuments = genericDocument.p("value");
        List<TimeOfDay> emptyList = Collections.emptyList();
        // A missing array gives the immutable empty list. A present array gives a mutable
        // ArrayList sized to it.
        if (valueDocuments != null) {
            emptyList = new ArrayList<>(valueDocuments.length);
            for (int i = 0; i < valueDocuments.length; i++) {
                // Every element uses the same conversion context. An exception from any one
                // element ends the whole read, and no partial list is returned.
                emptyList.add((TimeOfDay) valueDocuments[i].D(TimeOfDay.class, conversionContext));
            }
        }
        return new SetTimeOfDayListField(namespace, id, emptyList);
    }

    public i_2 toGenericDocument(SetTimeOfDayListField setTimeOfDayListField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setTimeOfDayListField.getNamespace(), setTimeOfDayListField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayListField");
        List<TimeOfDay> value = setTimeOfDayListField.getValue();
        // A null list leaves "value" unset, so it reads back as an empty list. Element i of the
        // list becomes element i of the array, so three entries give a three-slot array.
        if (value != null) {
            i_2[] documents = new i_2[value.size()];
            int i = 0;
            for (TimeOfDay timeOfDay : value) {
                documents[i] = i_2.e(timeOfDay);
                i++;
            }
            builder.g("value", documents);
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        ArrayList arrayList = new ArrayList();
        arrayList.add(TimeOfDay.class);
        return arrayList;
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.e_2.a_2 propertyBuilder = new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay");
        // Passes 1 like the other list converters, and the nested type name matches the class
        // listed as a dependency.
        propertyBuilder.b(1);
        propertyBuilder.c(false);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayListField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayListField";
    }
}
