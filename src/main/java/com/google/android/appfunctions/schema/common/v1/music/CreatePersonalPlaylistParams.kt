package com.google.android.appfunctions.schema.common.v1.music

import java.util.Objects

/**
 * Parameters for creating a new playlist.
 * @param title The title of the new playlist.
 * @param itemIds The list of item IDs to add to the new playlist.
 */
class CreatePersonalPlaylistParams (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val title: String,

  val itemIds: List<String> = listOf()

) {
  /**
   * namespace and id are left out, so requests differing only in them are equal; itemIds must
   * match in the same order.
   */
  override fun equals(other: Any?): Boolean {
    return other is CreatePersonalPlaylistParams &&
      title == other.title &&
      itemIds == other.itemIds
  }

  override fun hashCode(): Int =
    Objects.hash(
      title,
      itemIds,
    )
}
