package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of int, [value], that can be used conditionally.
 */
public class SetIntField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Int,
): SetField<Int> {
  /**
   * Only value decides equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetIntField) {
      return false
    }
    return value == other.value
  }

  /**
   * Hashes value alone: Objects.hash(5) is 31 + 5 = 36.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
