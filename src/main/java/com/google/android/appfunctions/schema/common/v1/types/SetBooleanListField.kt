/*
 * Holds a list of Booleans as a SetField. Equality is list equality, so order and length both
 * matter: [true, false] differs from [false, true].
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetBooleanListField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: List<Boolean>,
) : SetField<List<Boolean>> {

  override fun equals(other: Any?): Boolean {
    return other is SetBooleanListField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }

}
