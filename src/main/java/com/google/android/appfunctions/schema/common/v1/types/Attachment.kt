/*
 * Holds what is needed to fetch one attachment and wraps it in typed field-setting holders.
 * Equality and hashing use only displayName, mimeType and uri, so attachments that differ only in
 * namespace or id are equal.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Represents the data needed to retrieve a single attachment of an object. */
public class Attachment(
    public val namespace: String = "",
    public val id: String = "",
    public val displayName: String,
    public val mimeType: String? = null,
    public val uri: Uri,
) {

  override fun equals(other: Any?): Boolean {
    return other is Attachment &&
        displayName == other.displayName &&
        mimeType == other.mimeType &&
        uri == other.uri
  }

  override fun hashCode(): Int {
    // This must hash the same three fields that equals compares, so equal attachments always
    // produce equal hashes.
    return Objects.hash(displayName, mimeType, uri)
  }

  companion object : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
      // The cast makes Kotlin pick the typed overload below rather than call this method again; a
      // value of any other type throws ClassCastException.
      return setField(value as Attachment)
    }

    override fun setNullableField(value: Any?): SetField<*> {
      return setNullableField(value as Attachment?)
    }

    fun setField(value: Attachment) = SetAttachmentField(value = value)

    fun setNullableField(value: Attachment?) = SetAttachmentNullableField(value = value)

    fun setListField(value: List<Attachment>) = SetAttachmentListField(value = value)
  }

}
