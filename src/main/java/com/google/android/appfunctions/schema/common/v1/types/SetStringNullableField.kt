/*
 * Holds an optional String as a SetField whose equality and hashing use only value, ignoring
 * namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetStringNullableField(
  public val namespace: String = "",
  public val id: String = "",
  public override val value: String?,
): SetField<String?> {
  public override fun equals(other: Any?): Boolean {
    if (other !is SetStringNullableField) {
      return false
    }
    // Null equals only null, so a null value never matches any string.
    return value == other.value
  }

  public override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
