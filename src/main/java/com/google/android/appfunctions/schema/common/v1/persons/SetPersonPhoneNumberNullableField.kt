/*
 * Wraps a phone number that may be null, as returned by PersonPhoneNumber.setNullableField.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetField

import java.util.Objects

class SetPersonPhoneNumberNullableField(
  val namespace: String = "",
  val id: String = "",
  override val value: PersonPhoneNumber?,
) : SetField<PersonPhoneNumber?> {
  /**
   * Two instances that both hold null are equal, and namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean =
    other is SetPersonPhoneNumberNullableField && value == other.value

  override fun hashCode(): Int = Objects.hash(value)
}
