package com.google.android.appfunctions.schema.common.v1.music

import java.util.Objects

/**
 * Parameters for music searches, such as searching for songs, albums, artists, etc.
 * @param query Search query for music items.
 * @param type The type of music item being searched for (e.g. Song, Album, Artist).
 * @param maxCount The maximum number of search results to find.
 */
class FindMusicItemsParams (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val query: String? = null,

  val type: String? = null,

  val maxCount: Int

) {
  /**
   * namespace and id are ignored. A null query or type only equals another null, and maxCount must
   * match exactly.
   */
  override fun equals(other: Any?): Boolean {
    return other is FindMusicItemsParams &&
      query == other.query &&
      type == other.type &&
      maxCount == other.maxCount
  }

  /**
   * Hashes the same three fields as equals; a null field hashes as zero.
   */
  override fun hashCode(): Int =
    Objects.hash(
      query,
      type,
      maxCount,
    )
}
