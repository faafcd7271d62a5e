/*
 * Holds an optional Double as a SetField that is compared and hashed by value alone, ignoring
 * namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDoubleNullableField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: Double?,
): SetField<Double?> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDoubleNullableField) {
      return false
    }
    // This uses boxed Double.equals, so null equals null and NaN equals NaN, while 0.0 differs
    // from -0.0.
    return Objects.equals(value, other.value)
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
