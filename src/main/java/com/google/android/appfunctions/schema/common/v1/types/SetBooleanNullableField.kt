/*
 * Holds a Boolean that may be null as a SetField. Two null holders are equal, and both hash to 31
 * via Objects.hash.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetBooleanNullableField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: Boolean?,
) : SetField<Boolean?> {

  override fun equals(other: Any?): Boolean {
    return other is SetBooleanNullableField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }

}
