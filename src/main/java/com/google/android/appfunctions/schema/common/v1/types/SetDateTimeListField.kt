/*
 * Holds a list of DateTime values as a SetField whose equals and hashCode look only at that list,
 * never at namespace or id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDateTimeListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<DateTime>,
): SetField<List<DateTime>> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetDateTimeListField) {
      return false
    }
    // Lists match only with equal elements in the same order.
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
