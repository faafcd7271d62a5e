/*
 * Holds a filter name and a media item reference given by mediaItemId, mediaItemUri or both. The
 * constructor accepts both references as null.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

public class SetMediaItemFilterParams(
    public val namespace: String = "",
    public val id: String = "",
    public val mediaItemId: String? = null,
    public val mediaItemUri: Uri? = null,
    public val filter: String,
) {
  /**
   * Ignores namespace and id. Null references match only null.
   */
  override fun equals(other: Any?): Boolean =
      other is SetMediaItemFilterParams &&
          this.mediaItemId == other.mediaItemId &&
          this.mediaItemUri == other.mediaItemUri &&
          this.filter == other.filter

  override fun hashCode(): Int =
      Objects.hash(this.mediaItemId, this.mediaItemUri, this.filter)
}
