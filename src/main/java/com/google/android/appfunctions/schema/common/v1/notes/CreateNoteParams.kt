/*
 * Holds the fields for creating a note, where only title is required and attachments defaults to
 * an empty list.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/**
 * Parameters for creating a note.
 */
public class CreateNoteParams(
    public val namespace: String = "",
    public val id: String = "",
    public val title: String,
    public val content: String? = null,
    public val attachments: List<Attachment> = emptyList(),
    public val folderId: String? = null,
    public val externalId: String? = null,
) {
  /**
   * Compares the five content fields and skips namespace and id, so two requests that differ only
   * there are equal; attachments are compared as lists, so element order counts.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is CreateNoteParams) return false
    return this.title == other.title &&
        this.content == other.content &&
        this.attachments == other.attachments &&
        this.folderId == other.folderId &&
        this.externalId == other.externalId
  }

  override fun hashCode(): Int =
      Objects.hash(title, content, attachments, folderId, externalId)
}
