package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField

/** The parameters of updateEvent: the event's id and the fields to change (null = leave as is). */
public class UpdateEventParams(
  public val namespace: String = "",
  public val id: String = "",
  public val eventId: String,
  public val title: SetStringField? = null,
  public val description: SetStringNullableField? = null,
  public val startDate: SetDateTimeField? = null,
  public val endDate: SetDateTimeField? = null,
  public val attendeeIds: SetStringListField? = null,
  public val allDay: SetBooleanField? = null,
  public val location: SetStringNullableField? = null,
  public val recurrenceSchedule: SetStringNullableField? = null,
  public val eventStatus: SetStringField? = null,
)
