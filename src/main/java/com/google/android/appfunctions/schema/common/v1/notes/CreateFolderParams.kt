/*
 * Carries the name for a new folder; equality and hashing use only name, so namespace and id never
 * tell two instances apart.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/**
 * Parameters for creating a folder.
 */
public class CreateFolderParams(
    public val namespace: String = "",
    public val id: String = "",
    public val name: String,
) {
  override fun equals(other: Any?): Boolean {
    if (other !is CreateFolderParams) return false
    return this.name == other.name
  }

  override fun hashCode(): Int = Objects.hash(name)
}
