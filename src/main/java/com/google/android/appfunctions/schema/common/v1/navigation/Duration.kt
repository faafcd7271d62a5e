package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of a duration, such as time estimates to get directions.
 * @param durationSeconds Duration in seconds.
 * @param durationDisplayString The duration that should be directly shown to users (e.g. "1 hr 10 mins").
 */
class Duration (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val durationSeconds: Long? = null,

  val durationDisplayString: String? = null

) {
  /**
   * Both fields must match, so 3600 seconds shown as "1 hr" differs from 3600 seconds shown as "60
   * mins". namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is Duration &&
      durationSeconds == other.durationSeconds &&
      durationDisplayString == other.durationDisplayString
  }

  override fun hashCode(): Int =
    Objects.hash(
      durationSeconds,
      durationDisplayString,
    )
}
