package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class Task(
  public val namespace: String = "",
  public val id: String = "",
  public val title: String? = null,
  public val description: String? = null,
  public val completed: Boolean? = null,
  public val taskCategoryId: String? = null,
  public val dateTime: DateTime? = null,
  public val allDay: Boolean? = null,
  public val recurrenceSchedule: String? = null,
)
