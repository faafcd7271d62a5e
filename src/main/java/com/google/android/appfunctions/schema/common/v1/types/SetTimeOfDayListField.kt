/*
 * Holds a TimeOfDay list for a set-field; namespace and id are ignored by equality and hashing.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class SetTimeOfDayListField(
  val namespace: String = "",
  val id: String = "",
  override val value: List<TimeOfDay>,
) : SetField<List<TimeOfDay>> {

  override fun equals(other: Any?): Boolean {
    // Lists compare element by element, in order.
    return other is SetTimeOfDayListField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
