/*
 * Converts DayPattern to and from an i_2 generic document and declares its schema. The type has
 * two optional properties: date, a nested Date document, and recurrencePattern, a string. Both are
 * skipped on write when null. Alarm, CreateAlarmParams, FindAlarmsParams and the SetDayPattern
 * field types embed this type under its SCHEMA_NAME.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Date;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__DayPattern implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.DayPattern";

  /**
   * Creates a generic document from a document instance of type DayPattern.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Forwards to the typed overload after a cast that throws ClassCastException for
    // non-DayPattern input.
    return toGenericDocument((DayPattern) dataClass);
  }

  /**
   * Creates a document instance of type DayPattern from a generic document.
   */
  @Override
  @NonNull
  public DayPattern fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    Date date_ = null;
    // The date stays null when no nested document is present; otherwise it is converted with the
    // caller's registry and cast to Date.
    final i_2 dateVal_ = genericDoc.o("date");
    if (dateVal_ != null) {
      date_ = (Date) dateVal_.D(Date.class, registry);
    }
    String recurrencePattern_ = null;
    // recurrencePattern takes element 0 of the array, so for example "weekly" and "daily" give
    // "weekly"; a null or empty array gives null.
    final String[] recurrencePatternVal_ = genericDoc.w("recurrencePattern");
    if (recurrencePatternVal_ != null && recurrencePatternVal_.length != 0) {
      recurrencePattern_ = recurrencePatternVal_[0];
    }
    return new DayPattern(
      namespace_,
      id_,
      date_,
      recurrencePattern_);
  }

  /**
   * Converts a document instance of type DayPattern into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final DayPattern document) throws
      AppSearchException {
    // Starts from the namespace, id and SCHEMA_NAME, then adds date and recurrencePattern only if
    // each is non-null.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    Date date = document.getDate();
    if (date != null) {
      builder_.g("date", i_2.e(date));
    }
    String recurrencePattern = document.getRecurrencePattern();
    if (recurrencePattern != null) {
      builder_.j("recurrencePattern", recurrencePattern);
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
   * Returns the AppSearch schema of type DayPattern.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // The date entry refers to the Date type by its full name, which must match Date's schema
    // name.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.e_2.a_2(
          "date",
          "com.google.android.appfunctions.schema.common.v1.types.Date")
          .b(2)
          .c(false)
          .a())
        .a(
        new d_2.j_2.a_2("recurrencePattern")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .b();
  }

  /**
   * Returns the document classes that DayPattern depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Date is the only nested document type here, so it is the single entry.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Date.class);
    return dependencies;
  }
}
