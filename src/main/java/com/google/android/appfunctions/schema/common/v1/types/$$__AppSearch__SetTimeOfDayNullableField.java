/*
 * Converts SetTimeOfDayNullableField objects to and from documents with an optional nested
 * TimeOfDay document under "value", and builds that schema. Its conversion code matches
 * SetTimeOfDayField. A present nested document is rebuilt through D with the conversion context,
 * and a non-null TimeOfDay is written through i_2.e. Only the argument to b in getSchema tells the
 * two apart.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__SetTimeOfDayNullableField implements e_2 {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField";

    @Override
    public i_2 toGenericDocument(Object obj) throws AppSearchException {
        return toGenericDocument((SetTimeOfDayNullableField) obj);
    }

    @Override
    public SetTimeOfDayNullableField fromGenericDocument(i_2 genericDocument, g_2 conversionContext) throws AppSearchException {
        String namespace = genericDocument.i();
        String id = genericDocument.h();
        TimeOfDay timeOfDay = null;
        i_2 valueDocument = genericDocument.o("value");
        // No nested document means a null value; D is called only when a nested document is
        // present.
        if (valueDocument != null) {
            timeOfDay = (TimeOfDay) valueDocument.D(TimeOfDay.class, conversionContext);
        }
        return new SetTimeOfDayNullableField(namespace, id, timeOfDay);
    }

    public i_2 toGenericDocument(SetTimeOfDayNullableField setTimeOfDayNullableField) throws AppSearchException {
        i_2.a_2 builder = new i_2.a_2(setTimeOfDayNullableField.getNamespace(), setTimeOfDayNullableField.getId(), "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField");
        TimeOfDay value = setTimeOfDayNullableField.getValue();
        // Null is written as an absent property, which the read path turns back into null.
        if (value != null) {
            builder.g("value", i_2.e(value));
        }
        return builder.a();
    }

    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // This list matches the nested type named in getSchema and holds only TimeOfDay.class.
        ArrayList arrayList = new ArrayList();
        arrayList.add(TimeOfDay.class);
        return arrayList;
    }

    public d_2 getSchema() throws AppSearchException {
        d_2.e_2.a_2 propertyBuilder = new d_2.e_2.a_2("value", "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay");
        // The nullable converters pass 2 here; SetTimeOfDayField passes 3 and the list form passes
        // 1.
        propertyBuilder.b(2);
        propertyBuilder.c(false);
        return new d_2.c_2("com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField").a(propertyBuilder.a()).b();
    }

    public String getSchemaName() {
        return "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField";
    }
}
