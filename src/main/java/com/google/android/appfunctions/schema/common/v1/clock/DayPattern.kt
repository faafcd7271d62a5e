package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.SetField
import com.google.android.appfunctions.schema.common.v1.types.SetFieldCompanion
import java.util.Objects

/**
 * A day pattern is a date or a recurrence pattern that resolves to a set of days.
 *
 * @property date A specific date.
 * @property recurrencePattern The recurrence pattern.
 */
public class DayPattern(
  public val namespace: String = "",
  public val id: String = "",
  public val date: Date? = null,
  public val recurrencePattern: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    // Compares only date and recurrencePattern, ignoring namespace and id, so a pattern with both
    // null equals any other pattern with both null.
    return other is DayPattern && date == other.date && recurrencePattern == other.recurrencePattern
  }

  override fun hashCode(): Int {
    // Hashes the same two fields as equals. This keeps the companion's wrappers consistent, since
    // they compare and hash through this value.
    return Objects.hash(date, recurrencePattern)
  }

  /**
   * A companion object to facilitate building a [SetField] instance for a [DayPattern].
   */
  public companion object : SetFieldCompanion<DayPattern> {
    /**
     * A convenience method to get an instance of [SetField] for a non-null [DayPattern]
     * value.
     */
    public override fun setField(value: DayPattern): SetDayPatternField =
      SetDayPatternField(value = value)

    /**
     * A convenience method to get an instance of [SetField] for a non-null list of
     * [DayPattern] elements.
     */
    public fun setListField(value: List<DayPattern>): SetDayPatternListField =
      SetDayPatternListField(value = value)

    /**
     * A convenience method to get an instance of [SetField] for a nullable
     * [DayPattern] value.
     */
    public override fun setNullableField(value: DayPattern?): SetDayPatternNullableField =
      SetDayPatternNullableField(value = value)
  }
}
