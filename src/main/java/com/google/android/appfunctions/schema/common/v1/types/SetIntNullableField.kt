package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set nullable int, [value], that can be used conditionally.
 */
public class SetIntNullableField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Int?,
): SetField<Int?> {
  /**
   * Two null values compare equal; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetIntNullableField) {
      return false
    }
    return value == other.value
  }

  /**
   * Null hashes to 31, while 5 hashes to 36.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
