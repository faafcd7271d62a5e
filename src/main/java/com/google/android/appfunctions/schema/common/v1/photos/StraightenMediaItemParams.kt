/*
 * Holds the reference to a media item, given by id or Uri, together with an autoStraighten flag
 * and an angle in straightenDegrees. All four of these fields may be null.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

public class StraightenMediaItemParams(
    public val namespace: String = "",
    public val id: String = "",
    public val mediaItemId: String? = null,
    public val mediaItemUri: Uri? = null,
    public val autoStraighten: Boolean? = null,
    public val straightenDegrees: Double? = null,
) {
  /**
   * Namespace and id play no part here. The other four nullable fields must match pairwise, and
   * null matches only null.
   */
  override fun equals(other: Any?): Boolean =
      other is StraightenMediaItemParams &&
          this.mediaItemId == other.mediaItemId &&
          this.mediaItemUri == other.mediaItemUri &&
          this.autoStraighten == other.autoStraighten &&
          this.straightenDegrees == other.straightenDegrees

  /**
   * Hashes the same four fields that equals compares.
   */
  override fun hashCode(): Int =
      Objects.hash(
          this.mediaItemId,
          this.mediaItemUri,
          this.autoStraighten,
          this.straightenDegrees,
      )
}
