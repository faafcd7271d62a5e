/*
 * Converts CreateEventParams to and from its document and describes its schema. toGenericDocument
 * always writes title and both dates, and writes each optional field only when it is non-null.
 * fromGenericDocument reads the fields back, turning a missing property into null through first
 * and the allDay check. getSchema names the same properties, and getDependencyDocumentClasses
 * lists DateTime because both dates are nested DateTime documents.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import static com.google.android.appfunctions.schema.common.v1.calendar.$$__AppSearch__Event.first;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

/** Converts CreateEventParams to and from its document; the dates are nested DateTimes. */
public final class $$__AppSearch__CreateEventParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams";

  @Override
  public i_2 toGenericDocument(Object o) throws AppSearchException {
    CreateEventParams p = (CreateEventParams) o;
    // Namespace and id are taken as given; when the caller omits them, the Kotlin defaults make
    // both empty strings.
    i_2.a_2 b = new i_2.a_2(p.getNamespace(), p.getId(), SCHEMA_NAME);
    if (p.getExternalId() != null) b.j("externalId", p.getExternalId());
    b.j("title", p.getTitle());
    if (p.getDescription() != null) b.j("description", p.getDescription());
    b.g("startDate", i_2.e(p.getStartDate()));
    b.g("endDate", i_2.e(p.getEndDate()));
    if (p.getAllDay() != null) b.e("allDay", p.getAllDay());
    if (p.getLocation() != null) b.j("location", p.getLocation());
    if (p.getRecurrenceSchedule() != null) b.j("recurrenceSchedule", p.getRecurrenceSchedule());
    return b.a();
  }

  @Override
  public CreateEventParams fromGenericDocument(i_2 g, g_2 context) throws AppSearchException {
    // An absent or empty allDay array gives null, so params stored without allDay read back with
    // allDay null rather than false.
    boolean[] allDay = g.m("allDay");
    return new CreateEventParams(g.i(), g.h(), first(g.w("externalId")), first(g.w("title")),
        first(g.w("description")), g.o("startDate").D(DateTime.class, context),
        g.o("endDate").D(DateTime.class, context), allDay == null || allDay.length == 0 ? null : allDay[0],
        first(g.w("location")), first(g.w("recurrenceSchedule")));
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.singletonList(DateTime.class);
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    String dateTime = "com.google.android.appfunctions.schema.common.v1.types.DateTime";
    // The number passed to b() follows toGenericDocument: 3 for the properties it always writes, 2
    // for those it writes only when non-null.
    return new d_2.c_2(SCHEMA_NAME)
        .a(new d_2.j_2.a_2("externalId").b(2).a())
        .a(new d_2.j_2.a_2("title").b(3).a())
        .a(new d_2.j_2.a_2("description").b(2).a())
        .a(new d_2.e_2.a_2("startDate", dateTime).b(3).a())
        .a(new d_2.e_2.a_2("endDate", dateTime).b(3).a())
        .a(new d_2.b_2.a_2("allDay").b(2).a())
        .a(new d_2.j_2.a_2("location").b(2).a())
        .a(new d_2.j_2.a_2("recurrenceSchedule").b(2).a())
        .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
