/*
 * Holds one Boolean as a SetField, compared and hashed by value alone.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetBooleanField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: Boolean,
) : SetField<Boolean> {

  override fun equals(other: Any?): Boolean {
    return other is SetBooleanField && value == other.value
  }

  override fun hashCode(): Int {
    // For true, this is 31 + 1231 = 1262.
    return Objects.hash(value)
  }

}
