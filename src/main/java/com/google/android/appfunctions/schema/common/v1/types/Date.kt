/*
 * Holds a plain date whose equality and hash depend only on year, month and day. namespace and id
 * are ignored, and no field is range-checked.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Represents a date. */
public class Date(
    public val namespace: String = "",
    public val id: String = "",
    public val year: Int,
    public val month: Int,
    public val day: Int,
) {

  override fun equals(other: Any?): Boolean {
    return other is Date && year == other.year && month == other.month && day == other.day
  }

  override fun hashCode(): Int {
    return Objects.hash(year, month, day)
  }

}
