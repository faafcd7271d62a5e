package com.google.android.appfunctions.schema.common.v1.music

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import java.util.Objects

/**
 * Parameters for updating an existing playlist.
 * @param playlistId Unique ID of the existing playlist to modify.
 * @param title The new title of the playlist.
 * @param itemIds The list of item IDs to add to the playlist.
 */
class UpdatePersonalPlaylistParams (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val playlistId: String,

  val title: SetStringField? = null,

  val itemIds: SetStringListField? = null

) {
  /**
   * namespace and id are ignored. A null title or itemIds only matches another null, so leaving a
   * field unset differs from setting it. Set values compare through their own equals.
   */
  override fun equals(other: Any?): Boolean {
    return other is UpdatePersonalPlaylistParams &&
      playlistId == other.playlistId &&
      title == other.title &&
      itemIds == other.itemIds
  }

  override fun hashCode(): Int =
    Objects.hash(
      playlistId,
      title,
      itemIds,
    )
}
