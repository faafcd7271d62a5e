/*
 * Converts UpdateTimerParams to and from a generic document and declares its schema. timerId is
 * stored as a plain string. label, durationMs and timerState are each wrapped in their own Set
 * class and stored under their own keys. Both directions use the same four keys, and a null member
 * is never written, so it reads back as null.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetLongField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateTimerParams implements e_2<UpdateTimerParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(final UpdateTimerParams dataClass) throws
      AppSearchException {
    // namespace and id go into the document header and come back in fromGenericDocument, which
    // passes them first to the constructor.
    final i_2.a_2 builder = new i_2.a_2(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    final String timerId = dataClass.getTimerId();
    if (timerId != null) {
      builder.j("timerId", timerId);
    }
    final SetStringNullableField label = dataClass.getLabel();
    if (label != null) {
      builder.g("label", i_2.e(label));
    }
    // durationMs uses SetLongField and timerState uses SetStringField, unlike label's
    // SetStringNullableField; each key is read back with the same class it was written from, as
    // fromGenericDocument does.
    final SetLongField durationMs = dataClass.getDurationMs();
    if (durationMs != null) {
      builder.g("durationMs", i_2.e(durationMs));
    }
    final SetStringField timerState = dataClass.getTimerState();
    if (timerState != null) {
      builder.g("timerState", i_2.e(timerState));
    }
    return builder.a();
  }

  @Override
  public UpdateTimerParams fromGenericDocument(
      final i_2 genericDoc,
      final g_2 factoryContext) throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    final String timerId;
    String[] timerIdCopy = genericDoc.w("timerId");
    // Only the first string is taken; a missing key or an empty array gives a null timerId.
    if (timerIdCopy != null && timerIdCopy.length != 0) {
      timerId = timerIdCopy[0];
    } else {
      timerId = null;
    }
    final SetStringNullableField label;
    i_2 labelDocument = genericDoc.o("label");
    if (labelDocument != null) {
      label = labelDocument.D(SetStringNullableField.class, factoryContext);
    } else {
      label = null;
    }
    final SetLongField durationMs;
    // A wrapper entry is converted only when it is present; otherwise the field stays null and
    // UpdateTimerParams receives null for it.
    i_2 durationMsDocument = genericDoc.o("durationMs");
    if (durationMsDocument != null) {
      durationMs = durationMsDocument.D(SetLongField.class, factoryContext);
    } else {
      durationMs = null;
    }
    final SetStringField timerState;
    i_2 timerStateDocument = genericDoc.o("timerState");
    if (timerStateDocument != null) {
      timerState = timerStateDocument.D(SetStringField.class, factoryContext);
    } else {
      timerState = null;
    }
    final UpdateTimerParams dataClassInstance = new UpdateTimerParams(namespace, id, timerId, label, durationMs, timerState);
    return dataClassInstance;
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // There is one entry for each distinct wrapper class, in the same order as the properties in
    // getSchema.
    final List<Class<?>> dependencyClasses = new ArrayList<>();
    dependencyClasses.add(SetStringNullableField.class);
    dependencyClasses.add(SetLongField.class);
    dependencyClasses.add(SetStringField.class);
    return dependencyClasses;
  }

  public d_2 getSchema() throws AppSearchException {
    // Cardinality codes: 2 = optional, 3 = required.
    d_2.c_2 schemaBuilder = new d_2.c_2(SCHEMA_NAME);
    // Only timerId is declared with the string property builder; the other three name their
    // wrapper schema types and use code 2.
    schemaBuilder.a(new d_2.j_2.a_2("timerId").b(3).e(0).c(0).d(0).a());
    schemaBuilder.a(new d_2.e_2.a_2("label", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").b(2).c(false).a());
    schemaBuilder.a(new d_2.e_2.a_2("durationMs", "com.google.android.appfunctions.schema.common.v1.types.SetLongField").b(2).c(false).a());
    schemaBuilder.a(new d_2.e_2.a_2("timerState", "com.google.android.appfunctions.schema.common.v1.types.SetStringField").b(2).c(false).a());
    return schemaBuilder.b();
  }
}
