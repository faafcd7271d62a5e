/*
 * Converts FindAlarmsParams to and from an i_2 generic document and supplies its schema. Three
 * properties are nested documents: startTime and endTime of type DateTime, and dayPattern of type
 * DayPattern. label, alarmStatus and sortingOrder are strings, and maxCount is an integer. Nested
 * and string properties are written only when non-null and read back as null when absent. maxCount
 * is always written and is narrowed from long to int on read.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__FindAlarmsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.FindAlarmsParams";

  /**
   * Creates a generic document from a document instance of type FindAlarmsParams.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Casts to FindAlarmsParams and forwards; other types throw ClassCastException.
    return toGenericDocument((FindAlarmsParams) dataClass);
  }

  /**
   * Creates a document instance of type FindAlarmsParams from a generic document.
   */
  @Override
  @NonNull
  public FindAlarmsParams fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    DateTime startTime_ = null;
    // startTime and endTime are read independently, so either, both or neither may be null in the
    // result.
    final i_2 startTimeVal_ = genericDoc.o("startTime");
    if (startTimeVal_ != null) {
      startTime_ = (DateTime) startTimeVal_.D(DateTime.class, registry);
    }
    DateTime endTime_ = null;
    final i_2 endTimeVal_ = genericDoc.o("endTime");
    if (endTimeVal_ != null) {
      endTime_ = (DateTime) endTimeVal_.D(DateTime.class, registry);
    }
    String label_ = null;
    // label, alarmStatus and sortingOrder each keep only the first array element, with null when
    // the array is null or empty.
    final String[] labelVal_ = genericDoc.w("label");
    if (labelVal_ != null && labelVal_.length != 0) {
      label_ = labelVal_[0];
    }
    String alarmStatus_ = null;
    final String[] alarmStatusVal_ = genericDoc.w("alarmStatus");
    if (alarmStatusVal_ != null && alarmStatusVal_.length != 0) {
      alarmStatus_ = alarmStatusVal_[0];
    }
    DayPattern dayPattern_ = null;
    final i_2 dayPatternVal_ = genericDoc.o("dayPattern");
    if (dayPatternVal_ != null) {
      dayPattern_ = (DayPattern) dayPatternVal_.D(DayPattern.class, registry);
    }
    // The stored long is narrowed with a plain cast, which keeps its low 32 bits. A value of 25
    // stays 25, but 4294967297 becomes 1 and 2147483648 becomes -2147483648.
    int maxCount_ = (int) genericDoc.s("maxCount");
    String sortingOrder_ = null;
    final String[] sortingOrderVal_ = genericDoc.w("sortingOrder");
    if (sortingOrderVal_ != null && sortingOrderVal_.length != 0) {
      sortingOrder_ = sortingOrderVal_[0];
    }
    // Constructor arguments are positional and follow this order: namespace, id, startTime,
    // endTime, label, alarmStatus, dayPattern, maxCount, sortingOrder.
    return new FindAlarmsParams(
      namespace_,
      id_,
      startTime_,
      endTime_,
      label_,
      alarmStatus_,
      dayPattern_,
      maxCount_,
      sortingOrder_);
  }

  /**
   * Converts a document instance of type FindAlarmsParams into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final FindAlarmsParams document) throws
      AppSearchException {
    // The builder is seeded with the namespace, id and SCHEMA_NAME; nested and string fields below
    // are added only when non-null.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    DateTime startTime = document.getStartTime();
    if (startTime != null) {
      builder_.g("startTime", i_2.e(startTime));
    }
    DateTime endTime = document.getEndTime();
    if (endTime != null) {
      builder_.g("endTime", i_2.e(endTime));
    }
    String label = document.getLabel();
    if (label != null) {
      builder_.j("label", label);
    }
    String alarmStatus = document.getAlarmStatus();
    if (alarmStatus != null) {
      builder_.j("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = document.getDayPattern();
    if (dayPattern != null) {
      builder_.g("dayPattern", i_2.e(dayPattern));
    }
    // maxCount is written with no null check, so every document carries it, including a value of
    // 0.
    builder_.i("maxCount", document.getMaxCount());
    String sortingOrder = document.getSortingOrder();
    if (sortingOrder != null) {
      builder_.j("sortingOrder", sortingOrder);
    }
    return builder_.a();
  }

  /**
   * Returns the SchemaName associated with the Document.
   */
  @NonNull
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Returns the AppSearch schema of type FindAlarmsParams.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // Declares the seven properties in the order the conversions handle them. The two DateTime
    // entries and the DayPattern entry must name those types' schemas exactly.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.e_2.a_2(
          "startTime",
          "com.google.android.appfunctions.schema.common.v1.types.DateTime")
          .b(2)
          .c(false)
          .a())
        .a(
        new d_2.e_2.a_2(
          "endTime",
          "com.google.android.appfunctions.schema.common.v1.types.DateTime")
          .b(2)
          .c(false)
          .a())
        .a(
        new d_2.j_2.a_2("label")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.j_2.a_2("alarmStatus")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.e_2.a_2(
          "dayPattern",
          "com.google.android.appfunctions.schema.common.v1.clock.DayPattern")
          .b(2)
          .c(false)
          .a())
        .a(
        new d_2.h_2.a_2("maxCount")
          .b(3)
          .c(0)
          .a())
        .a(
        new d_2.j_2.a_2("sortingOrder")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .b();
  }

  /**
   * Returns the document classes that FindAlarmsParams depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // DateTime appears once even though startTime and endTime both use it; DayPattern covers the
    // dayPattern property.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DateTime.class);
    dependencies.add(DayPattern.class);
    return dependencies;
  }
}
