/*
 * Converts UpdateAlarmParams to and from a generic document and declares its schema. alarmId is a
 * plain string. Each of label, time, alarmStatus and dayPattern is a wrapper object stored under
 * its own key, so a null wrapper is omitted and reads back as null. getDependencyDocumentClasses
 * lists the three wrapper classes these properties use, and getSchema names the same classes by
 * their fully qualified schema names.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateAlarmParams implements e_2<UpdateAlarmParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.UpdateAlarmParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(final UpdateAlarmParams documentClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(documentClass.getNamespace(), documentClass.getId(), SCHEMA_NAME);
    final String alarmId = documentClass.getAlarmId();
    // A null alarmId skips the key, and fromGenericDocument then returns null for it.
    if (alarmId != null) {
      builder.j("alarmId", alarmId);
    }
    final SetStringNullableField label = documentClass.getLabel();
    if (label != null) {
      builder.g("label", i_2.e(label));
    }
    final SetTimeOfDayField time = documentClass.getTime();
    if (time != null) {
      builder.g("time", i_2.e(time));
    }
    final SetStringNullableField alarmStatus = documentClass.getAlarmStatus();
    if (alarmStatus != null) {
      builder.g("alarmStatus", i_2.e(alarmStatus));
    }
    // Example: a null dayPattern writes no "dayPattern" key, while a SetDayPatternNullableField
    // whose own value is null writes a nested entry with no "value" key, so the two cases stay
    // distinct after a round trip.
    final SetDayPatternNullableField dayPattern = documentClass.getDayPattern();
    if (dayPattern != null) {
      builder.g("dayPattern", i_2.e(dayPattern));
    }
    return builder.a();
  }

  @Override
  public UpdateAlarmParams fromGenericDocument(
      final i_2 genericDoc,
      final g_2 factoryContext) throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    final String alarmId;
    String[] alarmIdCopy = genericDoc.w("alarmId");
    if (alarmIdCopy != null && alarmIdCopy.length != 0) {
      alarmId = alarmIdCopy[0];
    } else {
      alarmId = null;
    }
    final SetStringNullableField label;
    // Each wrapper field follows one pattern: a missing entry gives null, otherwise the entry is
    // converted to the wrapper class named here using the shared factoryContext.
    i_2 labelDocument = genericDoc.o("label");
    if (labelDocument != null) {
      label = labelDocument.D(SetStringNullableField.class, factoryContext);
    } else {
      label = null;
    }
    final SetTimeOfDayField time;
    i_2 timeDocument = genericDoc.o("time");
    if (timeDocument != null) {
      time = timeDocument.D(SetTimeOfDayField.class, factoryContext);
    } else {
      time = null;
    }
    final SetStringNullableField alarmStatus;
    i_2 alarmStatusDocument = genericDoc.o("alarmStatus");
    if (alarmStatusDocument != null) {
      // label and alarmStatus use the same SetStringNullableField class but sit under separate
      // keys, so neither overwrites the other.
      alarmStatus = alarmStatusDocument.D(SetStringNullableField.class, factoryContext);
    } else {
      alarmStatus = null;
    }
    final SetDayPatternNullableField dayPattern;
    i_2 dayPatternDocument = genericDoc.o("dayPattern");
    if (dayPatternDocument != null) {
      dayPattern = dayPatternDocument.D(SetDayPatternNullableField.class, factoryContext);
    } else {
      dayPattern = null;
    }
    final UpdateAlarmParams documentClassInstance = new UpdateAlarmParams(namespace, id, alarmId, label, time, alarmStatus, dayPattern);
    return documentClassInstance;
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // SetStringNullableField is listed once although two properties use it.
    final List<Class<?>> dependencyClasses = new ArrayList<>();
    dependencyClasses.add(SetStringNullableField.class);
    dependencyClasses.add(SetTimeOfDayField.class);
    dependencyClasses.add(SetDayPatternNullableField.class);
    return dependencyClasses;
  }

  public d_2 getSchema() throws AppSearchException {
    // Cardinality codes: 2 = optional, 3 = required.
    d_2.c_2 schemaBuilder = new d_2.c_2(SCHEMA_NAME);
    schemaBuilder.a(new d_2.j_2.a_2("alarmId").b(3).e(0).c(0).d(0).a());
    // The type name on the dayPattern line is the same string as
    // $$__AppSearch__SetDayPatternNullableField.SCHEMA_NAME, which ties that property to that
    // adapter's schema.
    schemaBuilder.a(new d_2.e_2.a_2("label", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").b(2).c(false).a());
    schemaBuilder.a(new d_2.e_2.a_2("time", "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField").b(2).c(false).a());
    schemaBuilder.a(new d_2.e_2.a_2("alarmStatus", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").b(2).c(false).a());
    schemaBuilder.a(new d_2.e_2.a_2("dayPattern", "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField").b(2).c(false).a());
    return schemaBuilder.b();
  }
}
