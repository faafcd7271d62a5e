/*
 * Picks the folder to change by folderId and carries an optional new name wrapped in
 * SetStringField, which defaults to null.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import java.util.Objects

/**
 * Parameters for updating a folder.
 */
public class UpdateFolderParams(
    public val namespace: String = "",
    public val id: String = "",
    public val folderId: String,
    public val name: SetStringField? = null,
) {
  /**
   * Equality covers folderId and name only; namespace and id are ignored, and two requests that
   * both have a null name match.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is UpdateFolderParams) return false
    return this.folderId == other.folderId &&
        this.name == other.name
  }

  override fun hashCode(): Int = Objects.hash(folderId, name)
}
