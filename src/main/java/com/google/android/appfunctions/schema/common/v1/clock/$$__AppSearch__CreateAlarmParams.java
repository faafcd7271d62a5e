/*
 * Converts CreateAlarmParams to and from an i_2 generic document and describes its schema. It
 * carries the same four properties as Alarm, namely label, time, alarmStatus and dayPattern, plus
 * a fifth string property, externalId. Writing skips null fields, and reading turns a missing
 * string into null and a missing nested document into null. Property names appear in both
 * conversions and in getSchema, so each must be kept identical across all three.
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

public final class $$__AppSearch__CreateAlarmParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateAlarmParams";

  /**
   * Creates a generic document from a document instance of type CreateAlarmParams.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Casts and hands off to the CreateAlarmParams overload; any other runtime type throws
    // ClassCastException.
    return toGenericDocument((CreateAlarmParams) dataClass);
  }

  /**
   * Creates a document instance of type CreateAlarmParams from a generic document.
   */
  @Override
  @NonNull
  public CreateAlarmParams fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    String label_ = null;
    // Reading a string takes index 0 of the returned array and ignores the rest; for example, the
    // array "Alarm 1" and "Alarm 2" yields "Alarm 1". A null or empty array keeps the null
    // default.
    final String[] labelVal_ = genericDoc.w("label");
    if (labelVal_ != null && labelVal_.length != 0) {
      label_ = labelVal_[0];
    }
    TimeOfDay time_ = null;
    final i_2 timeVal_ = genericDoc.o("time");
    if (timeVal_ != null) {
      // The nested time document is converted with the same registry passed to this method, and
      // the result is cast to TimeOfDay.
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
    String externalId_ = null;
    // externalId is read like label, with the first element kept and null when absent or empty. It
    // is the one property this type has beyond Alarm's set.
    final String[] externalIdVal_ = genericDoc.w("externalId");
    if (externalIdVal_ != null && externalIdVal_.length != 0) {
      externalId_ = externalIdVal_[0];
    }
    // Arguments are positional, so their order must match the CreateAlarmParams constructor:
    // namespace, id, label, time, alarmStatus, dayPattern, externalId.
    return new CreateAlarmParams(
      namespace_,
      id_,
      label_,
      time_,
      alarmStatus_,
      dayPattern_,
      externalId_);
  }

  /**
   * Converts a document instance of type CreateAlarmParams into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final CreateAlarmParams document) throws
      AppSearchException {
    // The builder takes the document's namespace and id and this class's SCHEMA_NAME; the null
    // checks that follow mean unset fields add nothing to it.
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
    // externalId follows the same null-skip rule as the other strings, so a null here reads back
    // as null in fromGenericDocument.
    String externalId = document.getExternalId();
    if (externalId != null) {
      builder_.j("externalId", externalId);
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
   * Returns the AppSearch schema of type CreateAlarmParams.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // Declares the five properties in the same order the conversions handle them; the nested type
    // names for time and dayPattern must match those types' schema names.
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
        .a(
        new d_2.j_2.a_2("externalId")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .b();
  }

  /**
   * Returns the document classes that CreateAlarmParams depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Only nested document types are listed; label, alarmStatus and externalId are plain strings
    // and need no entry.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(TimeOfDay.class);
    dependencies.add(DayPattern.class);
    return dependencies;
  }
}
