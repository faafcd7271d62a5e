/*
 * Converts an Alarm to and from an i_2 generic document and supplies the schema and nested classes
 * for that type. toGenericDocument writes the namespace, id and the four properties label, time,
 * alarmStatus and dayPattern, and fromGenericDocument reads the same names back. getSchema
 * declares those same names, so renaming a property means changing all three places together. time
 * and dayPattern hold nested documents, and their classes are what getDependencyDocumentClasses
 * returns.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__Alarm implements e_2 {
  /**
   * Used as the type name in getSchema and as the schema of each document built in
   * toGenericDocument, which keeps the two in step.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.Alarm";

  /**
   * Creates a generic document from a document instance of type Alarm.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Delegates to the typed overload; an argument that is not an Alarm throws ClassCastException
    // at this cast.
    return toGenericDocument((Alarm) dataClass);
  }

  /**
   * Creates a document instance of type Alarm from a generic document.
   */
  @Override
  @NonNull
  public Alarm fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    String label_ = null;
    // Only the first element is kept, so an array of "Wake" and "Gym" gives "Wake"; a null or
    // zero-length array leaves label null.
    final String[] labelVal_ = genericDoc.w("label");
    if (labelVal_ != null && labelVal_.length != 0) {
      label_ = labelVal_[0];
    }
    TimeOfDay time_ = null;
    final i_2 timeVal_ = genericDoc.o("time");
    if (timeVal_ != null) {
      // The result is cast to TimeOfDay, so a nested document that converts to another type fails
      // here with ClassCastException.
      time_ = (TimeOfDay) timeVal_.D(TimeOfDay.class, registry);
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
    return new Alarm(
      namespace_,
      id_,
      label_,
      time_,
      alarmStatus_,
      dayPattern_);
  }

  /**
   * Converts a document instance of type Alarm into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final Alarm document) throws
      AppSearchException {
    // Namespace and id are carried over so fromGenericDocument can rebuild them; each property
    // below is added only when it is non-null, so a null field is simply absent.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    String label = document.getLabel();
    if (label != null) {
      builder_.j("label", label);
    }
    TimeOfDay time = document.getTime();
    if (time != null) {
      builder_.g("time", i_2.e(time));
    }
    String alarmStatus = document.getAlarmStatus();
    if (alarmStatus != null) {
      builder_.j("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = document.getDayPattern();
    if (dayPattern != null) {
      builder_.g("dayPattern", i_2.e(dayPattern));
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
   * Returns the AppSearch schema of type Alarm.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // The nested type strings must match the nested types' schema names; the DayPattern string
    // equals $$__AppSearch__DayPattern.SCHEMA_NAME.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.j_2.a_2("label")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.e_2.a_2(
          "time",
          "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay")
          .b(3)
          .c(false)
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
        .b();
  }

  /**
   * Returns the document classes that Alarm depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Holds the classes behind the nested time and dayPattern properties; adding a nested property
    // means adding its class here. Each call builds a new list.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(TimeOfDay.class);
    dependencies.add(DayPattern.class);
    return dependencies;
  }
}
