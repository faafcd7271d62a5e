/*
 * Wraps an email address that may be null, as returned by PersonEmailAddress.setNullableField.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetField

import java.util.Objects

class SetPersonEmailAddressNullableField(
  val namespace: String = "",
  val id: String = "",
  override val value: PersonEmailAddress?,
) : SetField<PersonEmailAddress?> {
  /**
   * Two instances that both hold null are equal, and namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean =
    other is SetPersonEmailAddressNullableField && value == other.value

  override fun hashCode(): Int = Objects.hash(value)
}
