/*
 * Holds a Uri for a set-field; instances match whenever their values match, regardless of
 * namespace or id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class SetUriField(
  val namespace: String = "",
  val id: String = "",
  override val value: Uri,
) : SetField<Uri> {

  override fun equals(other: Any?): Boolean {
    return other is SetUriField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
