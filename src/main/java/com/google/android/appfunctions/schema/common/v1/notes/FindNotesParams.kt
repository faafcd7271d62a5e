/*
 * Describes a note search with an optional text query, optional start and end dates, and a
 * required maxCount; all four search fields take part in equality.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/**
 * Parameters for finding notes.
 */
public class FindNotesParams(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val startDate: DateTime? = null,
    public val endDate: DateTime? = null,
    public val maxCount: Int,
) {
  /**
   * Namespace and id are left out, so two searches with the same query, dates and limit compare
   * equal and hash alike through Objects.hash over the same four fields.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is FindNotesParams) return false
    return this.query == other.query &&
        this.startDate == other.startDate &&
        this.endDate == other.endDate &&
        this.maxCount == other.maxCount
  }

  override fun hashCode(): Int = Objects.hash(query, startDate, endDate, maxCount)
}
