/*
 * Wraps one PersonEmailAddress, as returned by PersonEmailAddress.setField.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetField

import java.util.Objects

class SetPersonEmailAddressField(
  val namespace: String = "",
  val id: String = "",
  override val value: PersonEmailAddress,
) : SetField<PersonEmailAddress> {
  /**
   * Only value counts here, so namespace and id never affect equality or the hash.
   */
  override fun equals(other: Any?): Boolean =
    other is SetPersonEmailAddressField && value == other.value

  override fun hashCode(): Int = Objects.hash(value)
}
