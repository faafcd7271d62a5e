/*
 * Picks the note to change by noteId and wraps each changeable field in an optional Set field
 * object that defaults to null; equality and hashing use noteId plus those four wrappers.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/**
 * Parameters for updating a note.
 */
public class UpdateNoteParams(
    public val namespace: String = "",
    public val id: String = "",
    public val noteId: String,
    public val title: SetStringField? = null,
    public val content: SetStringNullableField? = null,
    public val attachments: SetAttachmentListField? = null,
    public val folderId: SetStringNullableField? = null,
) {
  /**
   * The request's own namespace and id are skipped, so two updates to the same noteId with equal
   * wrappers compare equal; comparing content or folderId relies on SetStringNullableField's
   * equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is UpdateNoteParams) return false
    return this.noteId == other.noteId &&
        this.title == other.title &&
        this.content == other.content &&
        this.attachments == other.attachments &&
        this.folderId == other.folderId
  }

  /**
   * Objects.hash runs over the same five fields as equals, so equal requests hash alike, and null
   * wrappers add zero.
   */
  override fun hashCode(): Int = Objects.hash(noteId, title, content, attachments, folderId)
}
