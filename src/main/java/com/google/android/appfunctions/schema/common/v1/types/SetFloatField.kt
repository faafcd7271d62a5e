package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of float, [value], that can be used conditionally.
 */
public class SetFloatField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Float,
): SetField<Float> {
  /**
   * Only value decides equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetFloatField) {
      return false
    }
    return value.equals(other.value)
  }

  /**
   * Hashes value alone, matching equals.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
