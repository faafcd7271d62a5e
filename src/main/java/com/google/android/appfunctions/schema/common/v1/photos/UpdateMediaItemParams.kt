/*
 * Targets one media item by its required mediaItemId and carries optional wrapped values for
 * title, starred and albumId. Each wrapper defaults to null.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

public class UpdateMediaItemParams(
    public val namespace: String = "",
    public val id: String = "",
    public val mediaItemId: String,
    public val title: SetStringField? = null,
    public val starred: SetBooleanNullableField? = null,
    public val albumId: SetStringNullableField? = null,
) {
  /**
   * Equality covers mediaItemId and the three wrappers, relying on the equals of each wrapper
   * type. Namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean =
      other is UpdateMediaItemParams &&
          this.mediaItemId == other.mediaItemId &&
          this.title == other.title &&
          this.starred == other.starred &&
          this.albumId == other.albumId

  /**
   * Hashes the same four fields that equals compares, so equal objects hash alike.
   */
  override fun hashCode(): Int =
      Objects.hash(this.mediaItemId, this.title, this.starred, this.albumId)
}
