package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of a distance, such as the distance between two locations.
 * @param distanceMeters Distance in meters.
 * @param distanceDisplayString The distance that should be directly shown to users (e.g. "10 miles" or "3.1 km").
 */
class Distance (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val distanceMeters: Long? = null,

  val distanceDisplayString: String? = null

) {
  /**
   * Both fields must match, so 5000 meters shown as "5 km" differs from 5000 meters shown as "3.1
   * miles". namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is Distance &&
      distanceMeters == other.distanceMeters &&
      distanceDisplayString == other.distanceDisplayString
  }

  override fun hashCode(): Int =
    Objects.hash(
      distanceMeters,
      distanceDisplayString,
    )
}
