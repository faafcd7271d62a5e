/*
 * Wraps a list of email addresses, as returned by PersonEmailAddress.setListField.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetField

import java.util.Objects

class SetPersonEmailAddressListField(
  val namespace: String = "",
  val id: String = "",
  override val value: List<PersonEmailAddress>,
) : SetField<List<PersonEmailAddress>> {
  /**
   * Lists match only with equal entries in the same order, and namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean =
    other is SetPersonEmailAddressListField && value == other.value

  override fun hashCode(): Int = Objects.hash(value)
}
