/*
 * Holds a possibly-null Uri for a set-field; equality and hashing use the value only, so two
 * null-valued instances match.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

class SetUriNullableField(
  val namespace: String = "",
  val id: String = "",
  override val value: Uri?,
) : SetField<Uri?> {

  override fun equals(other: Any?): Boolean {
    return other is SetUriNullableField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
