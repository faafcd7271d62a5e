/*
 * Holds a possibly-null TimeOfDay for a set-field; equality and hash use only the value.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class SetTimeOfDayNullableField(
  val namespace: String = "",
  val id: String = "",
  override val value: TimeOfDay?,
) : SetField<TimeOfDay?> {

  override fun equals(other: Any?): Boolean {
    // Two instances that both hold null are equal.
    return other is SetTimeOfDayNullableField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
