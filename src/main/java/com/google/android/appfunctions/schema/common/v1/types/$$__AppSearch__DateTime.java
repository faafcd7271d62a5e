/*
 * Converts DateTime objects, which hold a timeZone string plus nested Date and TimeOfDay values,
 * to and from i_2 documents under SCHEMA_NAME, and builds their d_2 schema. fromGenericDocument
 * hands each nested document to D with the same g_2 context, so the Date and TimeOfDay converters
 * take part in every conversion. toGenericDocument wraps each nested value with i_2.e and skips
 * nulls. The dependency list names both nested classes.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__DateTime implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.DateTime";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((DateTime) arg);
  }

  @Override
  public DateTime fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    String propTimeZone;
    final String[] propTimeZoneCopy = genericDoc.w("timeZone");
    // Null or empty gives a null time zone; only the first of several values is kept.
    if (propTimeZoneCopy == null || propTimeZoneCopy.length == 0) {
      propTimeZone = null;
    } else {
      propTimeZone = propTimeZoneCopy[0];
    }
    Date propDate;
    final i_2 propDateCopy = genericDoc.o("date");
    // The nested Date is decoded through D using the caller's context. A missing date property
    // leaves propDate null, and the DateTime is still built.
    propDate = propDateCopy != null ? (Date) propDateCopy.D(Date.class, context) : null;
    TimeOfDay propTimeOfDay;
    final i_2 propTimeOfDayCopy = genericDoc.o("timeOfDay");
    // Handled like date, with TimeOfDay.class passed to D and the result cast to TimeOfDay.
    propTimeOfDay =
        propTimeOfDayCopy != null
            ? (TimeOfDay) propTimeOfDayCopy.D(TimeOfDay.class, context)
            : null;
    DateTime document =
        new DateTime(namespace, id, propTimeZone, propDate, propTimeOfDay);
    return document;
  }

  public i_2 toGenericDocument(DateTime document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final String propTimeZoneCopy = document.getTimeZone();
      // A null time zone is omitted rather than written, so it reads back as null.
      if (propTimeZoneCopy != null) {
        builder.j("timeZone", propTimeZoneCopy);
      }
    }
    {
      final Date propDateCopy = document.getDate();
      if (propDateCopy != null) {
        // Each nested value is converted by i_2.e before it is stored. A null date or time of day
        // leaves its property out entirely.
        builder.g("date", i_2.e(propDateCopy));
      }
    }
    {
      final TimeOfDay propTimeOfDayCopy = document.getTimeOfDay();
      if (propTimeOfDayCopy != null) {
        builder.g("timeOfDay", i_2.e(propTimeOfDayCopy));
      }
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Matches the two document-typed properties, date and timeOfDay, in getSchema. A new nested
    // property needs its class added here as well.
    List<Class<?>> res = new ArrayList<>();
    res.add(Date.class);
    res.add(TimeOfDay.class);
    return res;
  }

  /**
   * timeZone passes 3 to b and 0 to e, c and d. Both nested properties pass 3 to b and false to c.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.j_2.a_2("timeZone")
                .b(3)
                .e(0)
                .c(0)
                .d(0)
                .a())
        .a(
            new d_2.e_2.a_2(
                    "date", "com.google.android.appfunctions.schema.common.v1.types.Date")
                .b(3)
                .c(false)
                .a())
        .a(
            new d_2.e_2.a_2(
                    "timeOfDay",
                    "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay")
                .b(3)
                .c(false)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
