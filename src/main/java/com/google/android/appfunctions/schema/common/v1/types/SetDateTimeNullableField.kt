/*
 * Holds an optional DateTime as a SetField whose equals and hashCode use only value, so namespace
 * and id never affect equality.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDateTimeNullableField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: DateTime?,
): SetField<DateTime?> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDateTimeNullableField) {
      return false
    }
    // Two instances with null values compare equal.
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
