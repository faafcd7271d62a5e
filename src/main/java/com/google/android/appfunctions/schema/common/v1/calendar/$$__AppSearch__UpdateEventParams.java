/*
 * Converts UpdateEventParams objects to and from a generic document keyed by property name, and
 * declares the matching schema. When writing, eventId is stored as a plain string and each of the
 * nine Set*Field wrappers as a nested document, and null values are skipped. Reading reverses
 * this, so any property missing from the document comes back as null. getDependencyDocumentClasses
 * lists the five wrapper classes that the nested properties refer to. SCHEMA_NAME links the
 * written document type, the declared schema and getSchemaName.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField;
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateEventParams implements e_2 {
  /**
   * Used as the type when building a document and as the name in getSchema, so changing it changes
   * both the stored type and the declared schema.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams";

  /**
   * Untyped entry point that only casts, so an argument that is not an UpdateEventParams fails
   * with ClassCastException rather than AppSearchException.
   */
  @Override
  public i_2 toGenericDocument(Object __o) throws AppSearchException {
    return toGenericDocument((UpdateEventParams) __o);
  }

  @Override
  public UpdateEventParams fromGenericDocument(i_2 __g, g_2 __context) throws AppSearchException {
    String namespace = __g.i();
    String id = __g.h();
    String[] eventId	= __g.w("eventId");
    // Only the first element of the eventId array is kept, and a null or empty array yields null,
    // so any extra values are dropped.
    String eventIdConv = eventId==null || eventId.length == 0 ? null : eventId[0];
    i_2 title	= __g.o("title");
    // Each nested property is turned back into its wrapper class through D with the shared
    // context; a missing nested document stays null rather than becoming an empty wrapper.
    SetStringField titleConv = title!=null?(SetStringField) title.D(SetStringField.class, __context):null;
    i_2 description	= __g.o("description");
    SetStringNullableField descriptionConv = description!=null?(SetStringNullableField) description.D(SetStringNullableField.class, __context):null;
    i_2 startDate	= __g.o("startDate");
    SetDateTimeField startDateConv = startDate!=null?(SetDateTimeField) startDate.D(SetDateTimeField.class, __context):null;
    i_2 endDate	= __g.o("endDate");
    SetDateTimeField endDateConv = endDate!=null?(SetDateTimeField) endDate.D(SetDateTimeField.class, __context):null;
    i_2 attendeeIds	= __g.o("attendeeIds");
    SetStringListField attendeeIdsConv = attendeeIds!=null?(SetStringListField) attendeeIds.D(SetStringListField.class, __context):null;
    i_2 allDay	= __g.o("allDay");
    SetBooleanField allDayConv = allDay!=null?(SetBooleanField) allDay.D(SetBooleanField.class, __context):null;
    i_2 location	= __g.o("location");
    SetStringNullableField locationConv = location!=null?(SetStringNullableField) location.D(SetStringNullableField.class, __context):null;
    i_2 recurrenceSchedule	= __g.o("recurrenceSchedule");
    SetStringNullableField recurrenceScheduleConv = recurrenceSchedule!=null?(SetStringNullableField) recurrenceSchedule.D(SetStringNullableField.class, __context):null;
    i_2 eventStatus	= __g.o("eventStatus");
    SetStringField eventStatusConv = eventStatus!=null?(SetStringField) eventStatus.D(SetStringField.class, __context):null;
    // Argument order must match the UpdateEventParams constructor; description, location and
    // recurrenceSchedule share a type, as do title and eventStatus, so swapping them would still
    // compile.
    return new UpdateEventParams(namespace,id,eventIdConv,titleConv,descriptionConv,startDateConv,endDateConv,attendeeIdsConv,allDayConv,locationConv,recurrenceScheduleConv,eventStatusConv);
  }

  /**
   * Adds a property only when its value is non-null, which pairs with the null-on-absent reading
   * above so that an object round-trips unchanged.
   */
  public i_2 toGenericDocument(UpdateEventParams __o) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(__o.getNamespace(), __o.getId(), SCHEMA_NAME);
    String eventId	= __o.getEventId();
    if (eventId != null) {
      // Written as a single string, matching the first-element read in fromGenericDocument.
      builder.j("eventId",(String) (eventId));}
    SetStringField title	= __o.getTitle();
    if (title != null) {
      // The nested value passes through i_2.e before being stored under the same key that
      // fromGenericDocument reads back.
      builder.g("title",(i_2) (i_2.e(title)));}
    SetStringNullableField description	= __o.getDescription();
    if (description != null) {
      builder.g("description",(i_2) (i_2.e(description)));}
    SetDateTimeField startDate	= __o.getStartDate();
    if (startDate != null) {
      builder.g("startDate",(i_2) (i_2.e(startDate)));}
    SetDateTimeField endDate	= __o.getEndDate();
    if (endDate != null) {
      builder.g("endDate",(i_2) (i_2.e(endDate)));}
    SetStringListField attendeeIds	= __o.getAttendeeIds();
    if (attendeeIds != null) {
      builder.g("attendeeIds",(i_2) (i_2.e(attendeeIds)));}
    SetBooleanField allDay	= __o.getAllDay();
    if (allDay != null) {
      builder.g("allDay",(i_2) (i_2.e(allDay)));}
    SetStringNullableField location	= __o.getLocation();
    if (location != null) {
      builder.g("location",(i_2) (i_2.e(location)));}
    SetStringNullableField recurrenceSchedule	= __o.getRecurrenceSchedule();
    if (recurrenceSchedule != null) {
      builder.g("recurrenceSchedule",(i_2) (i_2.e(recurrenceSchedule)));}
    SetStringField eventStatus	= __o.getEventStatus();
    if (eventStatus != null) {
      builder.g("eventStatus",(i_2) (i_2.e(eventStatus)));}
    return builder.a();
  }

  /**
   * Each wrapper class appears once even where several properties use it; the five entries cover
   * every nested type named in getSchema.
   */
  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<Class<?>>();
    result.add(SetStringField.class);
    result.add(SetStringNullableField.class);
    result.add(SetDateTimeField.class);
    result.add(SetStringListField.class);
    result.add(SetBooleanField.class);
    return result;
  }

  /**
   * The type-name strings repeat the wrapper classes' full names, and the keys repeat those used
   * in both conversion methods, so a rename must be made in all three places.
   */
  @Override
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
     .a(new d_2.j_2.a_2("eventId")
      .b(3)
      .e(0)
      .c(0)
      .d(0)
      .a())
     .a(new d_2.e_2.a_2("title","com.google.android.appfunctions.schema.common.v1.types.SetStringField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("description","com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("startDate","com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("endDate","com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("attendeeIds","com.google.android.appfunctions.schema.common.v1.types.SetStringListField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("allDay","com.google.android.appfunctions.schema.common.v1.types.SetBooleanField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("location","com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("recurrenceSchedule","com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField") .b(2).c(false) .a())
     .a(new d_2.e_2.a_2("eventStatus","com.google.android.appfunctions.schema.common.v1.types.SetStringField") .b(2).c(false) .a())
     .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
