/*
 * Holds a list of Uri values for a set-field; equality compares the lists element by element in
 * order, ignoring namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class SetUriListField(
  val namespace: String = "",
  val id: String = "",
  override val value: List<Uri>,
) : SetField<List<Uri>> {

  override fun equals(other: Any?): Boolean {
    return other is SetUriListField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
