package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of string, [value], that can be used conditionally.
 */
public class SetStringField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: String,
): SetField<String> {
  /**
   * Compares string contents case-sensitively; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetStringField) {
      return false
    }
    return value == other.value
  }

  /**
   * Hashes value alone, so equal instances share a hash.
   */
  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
