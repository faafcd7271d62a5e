/*
 * Gathers optional filters for a media item search, namely a time range, text query, location,
 * starred flag and album id, plus a required maxCount. Every filter defaults to null.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

public class FindMediaItemsParams(
    public val namespace: String = "",
    public val id: String = "",
    public val startTime: DateTime? = null,
    public val endTime: DateTime? = null,
    public val query: String? = null,
    public val location: String? = null,
    public val starred: Boolean? = null,
    public val albumId: String? = null,
    public val maxCount: Int,
) {
  /**
   * Compares every field except namespace and id. A filter that is null on one side and set on the
   * other makes the two objects unequal.
   */
  override fun equals(other: Any?): Boolean =
      other is FindMediaItemsParams &&
          this.startTime == other.startTime &&
          this.endTime == other.endTime &&
          this.query == other.query &&
          this.location == other.location &&
          this.starred == other.starred &&
          this.albumId == other.albumId &&
          this.maxCount == other.maxCount

  /**
   * Hashes the same seven fields that equals compares, so equal objects give equal hashes.
   * Objects.hash accepts the null filters.
   */
  override fun hashCode(): Int =
      Objects.hash(
          this.startTime,
          this.endTime,
          this.query,
          this.location,
          this.starred,
          this.albumId,
          this.maxCount,
      )
}
