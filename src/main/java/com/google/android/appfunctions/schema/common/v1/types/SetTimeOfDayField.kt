package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of time of day, [value], that can be used conditionally.
 */
public class SetTimeOfDayField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: TimeOfDay,
): SetField<TimeOfDay> {
  /**
   * Only value decides equality, via TimeOfDay equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetTimeOfDayField) {
      return false
    }
    return value == other.value
  }

  /**
   * Hashes value alone, matching equals.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
