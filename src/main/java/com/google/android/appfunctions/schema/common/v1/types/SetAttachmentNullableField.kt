/*
 * Holds an Attachment or null as a SetField; equality ignores the holder's namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetAttachmentNullableField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: Attachment?,
) : SetField<Attachment?> {

  override fun equals(other: Any?): Boolean {
    return other is SetAttachmentNullableField && value == other.value
  }

  override fun hashCode(): Int {
    // Objects.hash of a single null gives 31, so every holder with a null value shares that hash.
    return Objects.hash(value)
  }

}
