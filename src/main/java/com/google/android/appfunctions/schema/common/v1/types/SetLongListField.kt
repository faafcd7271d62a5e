/*
 * Holds a list of Long values as a SetField whose equals and hashCode look only at that list, not
 * at namespace or id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetLongListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<Long>,
): SetField<List<Long>> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetLongListField) {
      return false
    }
    // Order matters here, so [1, 2] differs from [2, 1].
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
