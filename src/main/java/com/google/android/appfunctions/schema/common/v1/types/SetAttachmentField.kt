/*
 * Holds one non-null Attachment as a SetField. Equality and hash depend only on value, and through
 * Attachment only on its three compared fields.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetAttachmentField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: Attachment,
) : SetField<Attachment> {

  override fun equals(other: Any?): Boolean {
    return other is SetAttachmentField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }

}
