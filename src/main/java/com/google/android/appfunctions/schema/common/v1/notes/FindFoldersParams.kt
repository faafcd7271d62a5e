/*
 * Holds a folder search with an optional query and a required result limit; equality uses only
 * query and maxCount.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/**
 * Parameters for finding folders.
 */
public class FindFoldersParams(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val maxCount: Int,
) {
  /**
   * A null query matches only another null query, and namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is FindFoldersParams) return false
    return this.query == other.query &&
        this.maxCount == other.maxCount
  }

  override fun hashCode(): Int = Objects.hash(query, maxCount)
}
