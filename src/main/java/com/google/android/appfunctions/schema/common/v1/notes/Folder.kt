/*
 * Models a folder by id and name; unlike the request classes, id takes part in equals and
 * hashCode, while namespace still does not.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/**
 * Represents a folder for organizing notes.
 */
public class Folder(
    public val namespace: String = "",
    public val id: String,
    public val name: String,
) {
  override fun equals(other: Any?): Boolean {
    if (other !is Folder) return false
    return this.id == other.id &&
        this.name == other.name
  }

  override fun hashCode(): Int = Objects.hash(id, name)
}
