/*
 * Holds a list of attachments as a SetField. Two holders are equal when their lists hold equal
 * attachments in the same order.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetAttachmentListField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: List<Attachment>,
) : SetField<List<Attachment>> {

  override fun equals(other: Any?): Boolean {
    return other is SetAttachmentListField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }

}
