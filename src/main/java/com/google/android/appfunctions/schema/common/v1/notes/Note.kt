/*
 * Models a stored note; equality covers id, title, content, attachments and folderId but not
 * namespace, so notes in different namespaces with the same id and fields are equal.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/**
 * Represents a note with a title, content, and optional attachments.
 */
public class Note(
    public val namespace: String = "",
    public val id: String,
    public val title: String,
    public val content: String? = null,
    public val attachments: List<Attachment> = emptyList(),
    public val folderId: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (other !is Note) return false
    return this.id == other.id &&
        this.title == other.title &&
        this.content == other.content &&
        this.attachments == other.attachments &&
        this.folderId == other.folderId
  }

  /**
   * Hashes the same five fields that equals compares, so equal notes always get the same hash; a
   * null content or folderId adds zero inside Objects.hash.
   */
  override fun hashCode(): Int = Objects.hash(id, title, content, attachments, folderId)
}
