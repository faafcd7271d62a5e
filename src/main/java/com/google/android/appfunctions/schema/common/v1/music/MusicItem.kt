package com.google.android.appfunctions.schema.common.v1.music

import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * Representation of a "Music" entity (song, album, artist, etc).
 * @param id Unique identifier.
 * @param type The type of this music item (e.g. Recording, Album, Artist)
 * @param deeplink An AppFunctions Uri link.
 * @param title The name of the item (e.g. For a song, the song title; for an album, the album title; for an artist, the artist name).
 * @param artistNames List of names of all the artists associated with this item (e.g. For a song, contains the artist who performed the song;
 * for an album, contains all the artists who recorded songs on the album; for an artist, this would be left empty).
 * @param publishDate The date the item was published (e.g. For a song, contains the release date of the song;
 * for an album, contains the release date of the album; for an artist, this would be left empty).
 * @param lengthInSeconds The length of the item in seconds (e.g. For a song, contains the length of the song;
 * for an album, contains the total length of all the songs on the album).
 * @param description Description or subtitle of the item.
 * @param thumbnail The thumbnail for the item.
 * @param childMusicItemIds In the case of an album, this is a list of item IDs for every song on the album.
 * In the case of an artist, this is a list of item IDs for every album made by the artist.
 */
class MusicItem (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  val id: String,

  val type: String,

  val deeplink: Uri? = null,

  val title: String? = null,

  val artistNames: List<String> = listOf(),

  val publishDate: Date? = null,

  val lengthInSeconds: Long? = null,

  val description: String? = null,

  val thumbnail: Uri? = null,

  val childMusicItemIds: List<String> = listOf()

) {
  /**
   * namespace is the only field ignored. Matching id and type are not enough: a changed title or
   * thumbnail makes two items unequal. Lists compare in order, so reordered artistNames differ.
   */
  override fun equals(other: Any?): Boolean {
    return other is MusicItem &&
      id == other.id &&
      type == other.type &&
      deeplink == other.deeplink &&
      title == other.title &&
      artistNames == other.artistNames &&
      publishDate == other.publishDate &&
      lengthInSeconds == other.lengthInSeconds &&
      description == other.description &&
      thumbnail == other.thumbnail &&
      childMusicItemIds == other.childMusicItemIds
  }

  /**
   * Hashes exactly the fields equals compares, so equal items hash alike. Null fields such as a
   * missing publishDate contribute zero to Objects.hash.
   */
  override fun hashCode(): Int =
    Objects.hash(
      id,
      type,
      deeplink,
      title,
      artistNames,
      publishDate,
      lengthInSeconds,
      description,
      thumbnail,
      childMusicItemIds,
    )
}
