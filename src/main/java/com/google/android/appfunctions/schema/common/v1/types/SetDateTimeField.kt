package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * A data structure for representing a set of date time value, [value], that can be used conditionally.
 */
public class SetDateTimeField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: DateTime,
): SetField<DateTime> {
  /**
   * Only value decides equality; namespace and id are ignored.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDateTimeField) {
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
