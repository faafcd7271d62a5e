/*
 * Combines a time zone string, a Date and a TimeOfDay, and offers factories that wrap it in field
 * holders. Equality and hashing use only timeZone, date and timeOfDay.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Represents a date and time of day. */
public class DateTime(
    public val namespace: String = "",
    public val id: String = "",
    public val timeZone: String,
    public val date: Date,
    public val timeOfDay: TimeOfDay,
) {

  override fun equals(other: Any?): Boolean {
    // date is compared with Date.equals, so a nested date's namespace and id are ignored too.
    // timeZone is compared as a plain string, so its exact spelling must match.
    return other is DateTime &&
        timeZone == other.timeZone &&
        date == other.date &&
        timeOfDay == other.timeOfDay
  }

  override fun hashCode(): Int {
    return Objects.hash(timeZone, date, timeOfDay)
  }

  companion object : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
      return setField(value as DateTime)
    }

    override fun setNullableField(value: Any?): SetField<*> {
      return setNullableField(value as DateTime?)
    }

    fun setField(value: DateTime) = SetDateTimeField(value = value)

    fun setNullableField(value: DateTime?) = SetDateTimeNullableField(value = value)

    fun setListField(value: List<DateTime>) = SetDateTimeListField(value = value)
  }

}
