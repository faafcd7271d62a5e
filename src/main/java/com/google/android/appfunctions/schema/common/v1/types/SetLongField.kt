package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of long, [value], that can be used conditionally.
 */
public class SetLongField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Long,
): SetField<Long> {
  /**
   * Only value decides equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetLongField) {
      return false
    }
    return value == other.value
  }

  /**
   * Hashes value alone, matching equals.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
