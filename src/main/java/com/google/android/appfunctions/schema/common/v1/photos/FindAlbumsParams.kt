/*
 * Carries an optional text query and a required maxCount for an album search. Equality and hashing
 * ignore namespace and id, and a null query matches only another null query.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import java.util.Objects

public class FindAlbumsParams(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val maxCount: Int,
) {
  override fun equals(other: Any?): Boolean =
      other is FindAlbumsParams &&
          this.query == other.query &&
          this.maxCount == other.maxCount

  override fun hashCode(): Int = Objects.hash(this.query, this.maxCount)
}
