/*
 * Holds a list of Double values as a SetField that is compared and hashed by that list alone,
 * ignoring namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDoubleListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<Double>,
): SetField<List<Double>> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDoubleListField) {
      return false
    }
    // Elements use Double.equals, so NaN matches NaN while 0.0 differs from -0.0.
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
