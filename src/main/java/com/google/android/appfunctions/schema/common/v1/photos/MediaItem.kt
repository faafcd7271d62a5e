/*
 * Describes one media item by id, type and creation time, with an optional title, starred flag,
 * location and album id.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

public class MediaItem(
    public val namespace: String = "",
    public val id: String,
    public val type: String,
    public val dateCreated: DateTime,
    public val title: String? = null,
    public val starred: Boolean? = null,
    public val location: String? = null,
    public val albumId: String? = null,
) {
  /**
   * Namespace is the only field left out, so items with the same values but different namespaces
   * compare equal.
   */
  override fun equals(other: Any?): Boolean =
      other is MediaItem &&
          this.id == other.id &&
          this.type == other.type &&
          this.dateCreated == other.dateCreated &&
          this.title == other.title &&
          this.starred == other.starred &&
          this.location == other.location &&
          this.albumId == other.albumId

  /**
   * Uses exactly the seven fields that equals reads, which keeps hashCode consistent with equals.
   */
  override fun hashCode(): Int =
      Objects.hash(
          this.id,
          this.type,
          this.dateCreated,
          this.title,
          this.starred,
          this.location,
          this.albumId,
      )
}
