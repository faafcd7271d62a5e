/*
 * Holds one photo album as an immutable value. Equality and hashing use only id, title and
 * dateCreated, so two albums that differ only in namespace compare equal.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

public class Album(
    public val namespace: String = "",
    public val id: String,
    public val title: String,
    public val dateCreated: DateTime,
) {
  override fun equals(other: Any?): Boolean =
      other is Album &&
          this.id == other.id &&
          this.title == other.title &&
          this.dateCreated == other.dateCreated

  override fun hashCode(): Int = Objects.hash(this.id, this.title, this.dateCreated)
}
