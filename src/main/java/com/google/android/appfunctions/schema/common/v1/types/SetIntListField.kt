package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of int list, [value], that can be used conditionally.
 */
public class SetIntListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<Int>,
): SetField<List<Int>> {
  /**
   * Order and duplicates count: [1, 1, 2] differs from [1, 2]; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetIntListField) {
      return false
    }
    return value == other.value
  }

  /**
   * Hashes the list alone.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
