/*
 * Holds a list of Float values as a SetField that is compared and hashed by that list alone,
 * ignoring namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetFloatListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<Float>,
): SetField<List<Float>> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetFloatListField) {
      return false
    }
    // Elements use Float.equals, so NaN matches NaN while 0.0f differs from -0.0f.
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
