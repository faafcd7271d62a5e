/*
 * Carries the title for a new album. Two instances are equal exactly when their titles match,
 * whatever namespace and id hold.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import java.util.Objects

public class CreateAlbumParams(
    public val namespace: String = "",
    public val id: String = "",
    public val title: String,
) {
  override fun equals(other: Any?): Boolean = other is CreateAlbumParams && this.title == other.title

  override fun hashCode(): Int = Objects.hash(this.title)
}
