package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** A calendar event as the calendar schema functions return it; [eventId] is its document id. */
public class Event(
  public val namespace: String? = null,
  public val eventId: String,
  public val title: String?,
  public val description: String? = null,
  public val startTime: DateTime,
  public val endTime: DateTime,
  public val invitees: List<String> = emptyList(),
  public val allDay: Boolean? = null,
  public val location: String? = null,
  public val conferenceLink: String? = null,
  public val status: String,
  public val isBusy: Boolean = false,
  public val recurrenceFrequency: String? = null,
  public val startTimeZone: String? = null,
  public val endTimeZone: String? = null,
)
