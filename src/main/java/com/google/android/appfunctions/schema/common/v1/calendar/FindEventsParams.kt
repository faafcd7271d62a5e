package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** The parameters of findEvents: text to match, a time range and the most events to return. */
public class FindEventsParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val startDate: DateTime? = null,
  public val endDate: DateTime? = null,
  public val maxCount: Int,
)
