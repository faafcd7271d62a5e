package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** The parameters of createEvent; [externalId] is the caller's own id for the new event. */
public class CreateEventParams(
  public val namespace: String = "",
  public val id: String = "",
  public val externalId: String? = null,
  public val title: String,
  public val description: String? = null,
  public val startDate: DateTime,
  public val endDate: DateTime,
  public val allDay: Boolean? = null,
  public val location: String? = null,
  public val recurrenceSchedule: String? = null,
)
