/*
 * Converts a Timer to and from a generic document and declares its schema. toGenericDocument
 * always writes the three long durations. It writes label, timerState, expireTimeEpochMillis and
 * isFiring only when they are non-null. fromGenericDocument reads each field back by the same key
 * and turns an absent or empty array into null for those four. The keys must match exactly across
 * toGenericDocument, fromGenericDocument and getSchema, or a nullable field reads back as null.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Timer implements e_2<Timer> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.Timer";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public i_2 toGenericDocument(final Timer documentClass) throws
      AppSearchException {
    final i_2.a_2 builder = new i_2.a_2(documentClass.getNamespace(), documentClass.getId(), SCHEMA_NAME);
    final String label = documentClass.getLabel();
    if (label != null) {
      builder.j("label", label);
    }
    // The duration fields are primitive longs, so they are always written, even when zero; a timer
    // with durationMillis 0 still carries a durationMillis entry.
    builder.i("originalDurationMillis", documentClass.getOriginalDurationMillis());
    builder.i("durationMillis", documentClass.getDurationMillis());
    final String timerState = documentClass.getTimerState();
    if (timerState != null) {
      builder.j("timerState", timerState);
    }
    builder.i("remainingDurationMillis", documentClass.getRemainingDurationMillis());
    // This is a boxed Long, so null means no expiry time and the key is skipped, unlike the
    // primitive durations above.
    final Long expireTimeEpochMillis = documentClass.getExpireTimeEpochMillis();
    if (expireTimeEpochMillis != null) {
      builder.i("expireTimeEpochMillis", expireTimeEpochMillis);
    }
    final Boolean isFiring = documentClass.isFiring();
    if (isFiring != null) {
      builder.e("isFiring", isFiring);
    }
    return builder.a();
  }

  @Override
  public Timer fromGenericDocument(
      final i_2 genericDoc,
      final g_2 factoryContext) throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    final String label;
    String[] labelCopy = genericDoc.w("label");
    // Only the first element is used: a document holding two labels yields the first, and a
    // missing or empty array yields null.
    if (labelCopy != null && labelCopy.length != 0) {
      label = labelCopy[0];
    } else {
      label = null;
    }
    // There is no null branch here, because the result goes straight into a primitive long,
    // matching the unconditional write in toGenericDocument.
    final long originalDurationMillis = genericDoc.s("originalDurationMillis");
    final long durationMillis = genericDoc.s("durationMillis");
    final String timerState;
    String[] timerStateCopy = genericDoc.w("timerState");
    if (timerStateCopy != null && timerStateCopy.length != 0) {
      timerState = timerStateCopy[0];
    } else {
      timerState = null;
    }
    final long remainingDurationMillis = genericDoc.s("remainingDurationMillis");
    final Long expireTimeEpochMillis;
    long[] expireTimeEpochMillisCopy = genericDoc.t("expireTimeEpochMillis");
    if (expireTimeEpochMillisCopy != null && expireTimeEpochMillisCopy.length != 0) {
      expireTimeEpochMillis = expireTimeEpochMillisCopy[0];
    } else {
      expireTimeEpochMillis = null;
    }
    final Boolean isFiring;
    // The boxed Boolean keeps three states: true, false, or null when there is no isFiring entry.
    boolean[] isFiringCopy = genericDoc.m("isFiring");
    if (isFiringCopy != null && isFiringCopy.length != 0) {
      isFiring = isFiringCopy[0];
    } else {
      isFiring = null;
    }
    final Timer documentClassInstance = new Timer(namespace, id, label, originalDurationMillis, durationMillis, timerState, remainingDurationMillis, expireTimeEpochMillis, isFiring);
    return documentClassInstance;
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Timer has no properties that use another document class, so the list is empty.
    return Collections.emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    // Cardinality codes: 2 = optional, 3 = required.
    d_2.c_2 schemaBuilder = new d_2.c_2(SCHEMA_NAME);
    schemaBuilder.a(new d_2.j_2.a_2("label").b(2).e(0).c(0).d(0).a());
    schemaBuilder.a(new d_2.h_2.a_2("originalDurationMillis").b(3).c(0).a());
    schemaBuilder.a(new d_2.h_2.a_2("durationMillis").b(3).c(0).a());
    schemaBuilder.a(new d_2.j_2.a_2("timerState").b(3).e(0).c(0).d(0).a());
    schemaBuilder.a(new d_2.h_2.a_2("remainingDurationMillis").b(3).c(0).a());
    schemaBuilder.a(new d_2.h_2.a_2("expireTimeEpochMillis").b(2).c(0).a());
    schemaBuilder.a(new d_2.b_2.a_2("isFiring").b(2).a());
    return schemaBuilder.b();
  }
}
