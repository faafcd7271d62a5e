/*
 * Holds a list of String values as a SetField whose equality and hashing use only that list,
 * ignoring namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetStringListField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: List<String>,
): SetField<List<String>> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetStringListField) {
      return false
    }
    // The comparison is case-sensitive and order-sensitive, so ["a", "b"] differs from ["b", "a"].
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
