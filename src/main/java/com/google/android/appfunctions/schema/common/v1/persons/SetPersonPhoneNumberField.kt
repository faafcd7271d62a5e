/*
 * Wraps one PersonPhoneNumber, as returned by PersonPhoneNumber.setField.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetField

import java.util.Objects

class SetPersonPhoneNumberField(
  val namespace: String = "",
  val id: String = "",
  override val value: PersonPhoneNumber,
) : SetField<PersonPhoneNumber> {
  /**
   * Only value counts here, so namespace and id never affect equality or the hash.
   */
  override fun equals(other: Any?): Boolean =
    other is SetPersonPhoneNumberField && value == other.value

  override fun hashCode(): Int = Objects.hash(value)
}
