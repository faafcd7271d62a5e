package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class UpdateTaskParams(
  public val namespace: String = "",
  public val id: String = "",
  public val taskId: String? = null,
  public val title: SetStringField? = null,
  public val description: SetStringNullableField? = null,
  public val completed: SetBooleanNullableField? = null,
  public val dateTime: SetDateTimeNullableField? = null,
  public val allDay: SetBooleanNullableField? = null,
  public val recurrenceSchedule: SetStringNullableField? = null,
)
