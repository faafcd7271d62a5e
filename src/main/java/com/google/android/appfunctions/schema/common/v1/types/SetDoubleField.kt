package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of double, [value], that can be used conditionally.
 */
public class SetDoubleField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Double,
): SetField<Double> {
  /**
   * Only value decides equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDoubleField) {
      return false
    }
    return value.equals(other.value)
  }

  /**
   * Boxes value and hashes it alone, matching equals.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
