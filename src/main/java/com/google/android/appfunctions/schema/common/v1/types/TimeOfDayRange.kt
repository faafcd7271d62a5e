/*
 * Describes a span between optional start and end times of day; equality and hash cover only those
 * two bounds, not namespace or id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class TimeOfDayRange(
  val namespace: String = "",
  val id: String = "",
  val startTime: TimeOfDay? = null,
  val endTime: TimeOfDay? = null,
) {

  override fun equals(other: Any?): Boolean {
    return other is TimeOfDayRange &&
      startTime == other.startTime &&
      endTime == other.endTime
  }

  override fun hashCode(): Int {
    return Objects.hash(startTime, endTime)
  }
}
