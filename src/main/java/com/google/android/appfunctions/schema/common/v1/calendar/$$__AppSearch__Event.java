/*
 * Converts Event to and from its document and declares its schema. eventId becomes the document
 * id, and a null namespace is passed to the builder as an empty string. The static helper first is
 * shared through static imports with the CreateEventParams and FindEventsParams adapters, so
 * changing it changes all three.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Converts Event to and from its document: eventId is the document id, the times are nested DateTimes. */
public final class $$__AppSearch__Event implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.calendar.Event";

  @Override
  public i_2 toGenericDocument(Object o) throws AppSearchException {
    Event e = (Event) o;
    i_2.a_2 b = new i_2.a_2(e.getNamespace() == null ? "" : e.getNamespace(), e.getEventId(), SCHEMA_NAME);
    if (e.getTitle() != null) b.j("title", e.getTitle());
    if (e.getDescription() != null) b.j("description", e.getDescription());
    b.g("startTime", i_2.e(e.getStartTime()));
    b.g("endTime", i_2.e(e.getEndTime()));
    // invitees is written even when the list is empty, unlike the nullable fields, which are
    // skipped when null.
    b.j("invitees", e.getInvitees().toArray(new String[0]));
    if (e.getAllDay() != null) b.e("allDay", e.getAllDay());
    if (e.getLocation() != null) b.j("location", e.getLocation());
    if (e.getConferenceLink() != null) b.j("conferenceLink", e.getConferenceLink());
    b.j("status", e.getStatus());
    b.e("isBusy", e.isBusy());
    if (e.getRecurrenceFrequency() != null) b.j("recurrenceFrequency", e.getRecurrenceFrequency());
    if (e.getStartTimeZone() != null) b.j("startTimeZone", e.getStartTimeZone());
    if (e.getEndTimeZone() != null) b.j("endTimeZone", e.getEndTimeZone());
    return b.a();
  }

  @Override
  public Event fromGenericDocument(i_2 g, g_2 context) throws AppSearchException {
    // A missing invitees array becomes an empty list; otherwise Arrays.asList wraps the array,
    // which gives a fixed-size list backed by that array.
    String[] invitees = g.w("invitees");
    boolean[] allDay = g.m("allDay");
    // The arguments are positional and follow the Event constructor's parameter order, so a new
    // field has to be inserted at the same position here.
    return new Event(g.i(), g.h(), first(g.w("title")), first(g.w("description")),
        g.o("startTime").D(DateTime.class, context), g.o("endTime").D(DateTime.class, context),
        invitees == null ? Collections.emptyList() : Arrays.asList(invitees),
        allDay == null || allDay.length == 0 ? null : allDay[0], first(g.w("location")),
        first(g.w("conferenceLink")), first(g.w("status")), g.l("isBusy"), first(g.w("recurrenceFrequency")),
        first(g.w("startTimeZone")), first(g.w("endTimeZone")));
  }

  /**
   * Returns the first element, or null when the array is null or empty; for {"a", "b"} it returns
   * "a" and ignores the rest.
   */
  static String first(String[] values) {
    return values == null || values.length == 0 ? null : values[0];
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.singletonList(DateTime.class);
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    String dateTime = "com.google.android.appfunctions.schema.common.v1.types.DateTime";
    // As in the other adapters, b(3) goes to the properties toGenericDocument always writes and
    // b(2) to those it writes only when non-null. invitees, which is written as a possibly empty
    // array, gets b(1).
    return new d_2.c_2(SCHEMA_NAME)
        .a(new d_2.j_2.a_2("title").b(2).a())
        .a(new d_2.j_2.a_2("description").b(2).a())
        .a(new d_2.e_2.a_2("startTime", dateTime).b(3).a())
        .a(new d_2.e_2.a_2("endTime", dateTime).b(3).a())
        .a(new d_2.j_2.a_2("invitees").b(1).a())
        .a(new d_2.b_2.a_2("allDay").b(2).a())
        .a(new d_2.j_2.a_2("location").b(2).a())
        .a(new d_2.j_2.a_2("conferenceLink").b(2).a())
        .a(new d_2.j_2.a_2("status").b(3).a())
        .a(new d_2.b_2.a_2("isBusy").b(3).a())
        .a(new d_2.j_2.a_2("recurrenceFrequency").b(2).a())
        .a(new d_2.j_2.a_2("startTimeZone").b(2).a())
        .a(new d_2.j_2.a_2("endTimeZone").b(2).a())
        .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
