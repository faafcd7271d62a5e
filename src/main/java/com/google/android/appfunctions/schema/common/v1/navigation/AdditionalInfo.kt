package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Stores a single piece of additional information about the directions result.
 * @param key The key for the piece of additional information (e.g. "warnings", "fare", etc).
 * @param value The string value for the additional information.
 */
class AdditionalInfo (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val key: String,

  val value: String

) {
  /**
   * Only key and value count, and both strings compare case-sensitively; namespace and id are
   * ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is AdditionalInfo &&
      key == other.key &&
      value == other.value
  }

  override fun hashCode(): Int =
    Objects.hash(
      key,
      value,
    )
}
