/*
 * Identifies an album by its required albumId and carries an optional title wrapped in
 * SetStringField. Equality and hashing use only albumId and title.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import java.util.Objects

public class UpdateAlbumParams(
    public val namespace: String = "",
    public val id: String = "",
    public val albumId: String,
    public val title: SetStringField? = null,
) {
  override fun equals(other: Any?): Boolean =
      other is UpdateAlbumParams && this.albumId == other.albumId && this.title == other.title

  override fun hashCode(): Int = Objects.hash(this.albumId, this.title)
}
