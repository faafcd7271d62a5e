package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Nothing checks ranges: hours, minutes, seconds and nanos are stored as given, so 25:61 can be
 * built.
 */
class TimeOfDay(
  val namespace: String = "",
  val id: String = "",
  val hours: Int,
  val minutes: Int,
  val seconds: Int,
  val nanos: Int,
) {

  /**
   * Times that differ only in namespace or id are equal.
   */
  override fun equals(other: Any?): Boolean {
    return other is TimeOfDay &&
      hours == other.hours &&
      minutes == other.minutes &&
      seconds == other.seconds &&
      nanos == other.nanos
  }

  /**
   * Hashes exactly the fields that equals compares, so equal times always share a hash.
   */
  override fun hashCode(): Int {
    return Objects.hash(hours, minutes, seconds, nanos)
  }

  companion object : SetFieldCompanion<TimeOfDay> {

    /** Returns a [SetTimeOfDayField] representing a non-null field of type TimeOfDay with the given value. */
    override fun setField(value: TimeOfDay): SetTimeOfDayField {
      return SetTimeOfDayField(value = value)
    }

    /**
     * Returns a [SetTimeOfDayNullableField] representing a nullable field of type TimeOfDay with the
     * given value.
     */
    override fun setNullableField(value: TimeOfDay?): SetTimeOfDayNullableField {
      return SetTimeOfDayNullableField(value = value)
    }

    /** Returns a [SetTimeOfDayListField] representing a list of TimeOfDay field. */
    fun setListField(value: List<TimeOfDay>): SetTimeOfDayListField {
      return SetTimeOfDayListField(value = value)
    }
  }
}
