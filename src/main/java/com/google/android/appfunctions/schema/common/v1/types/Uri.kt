package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Nothing checks that uri is well formed, and the androidUri getter parses it again on every
 * access.
 */
class Uri(
  val namespace: String = "",
  val id: String = "",
  val uri: String,
) {

  /**
   * Constructs a [com.google.android.appfunctions.schema.common.v1.types.Uri] from an Android
   * [android.net.Uri].
   */
  constructor(
    androidUri: android.net.Uri
  ) : this(
    uri = androidUri.toString(),
  )

  /** Returns an Android [android.net.Uri] representation of this uri. */
  val androidUri: android.net.Uri
    get() = android.net.Uri.parse(uri)

  /**
   * Compares the raw strings without normalising, so two spellings of one address are unequal;
   * namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is Uri && uri == other.uri
  }

  override fun hashCode(): Int {
    return Objects.hash(uri)
  }

  companion object : SetFieldCompanion<Uri> {

    /** Returns a [SetUriField] representing a non-null field of type Uri with the given value. */
    override fun setField(value: Uri): SetUriField {
      return SetUriField(value = value)
    }

    /** Returns a [SetUriNullableField] representing a nullable field of type Uri with the given value. */
    override fun setNullableField(value: Uri?): SetUriNullableField {
      return SetUriNullableField(value = value)
    }

    /** Returns a [SetUriListField] representing a list of Uri field. */
    fun setListField(value: List<Uri>): SetUriListField {
      return SetUriListField(value = value)
    }
  }
}
