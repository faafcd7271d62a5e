package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of a leg of a trip between two locations.
 * @param startLocation Start/origin location.
 * @param endLocation End/destination location.
 * @param duration Total estimated duration of the leg.
 * @param distance Total distance between the locations.
 */
class Leg (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val startLocation: LocationInfo,

  val endLocation: LocationInfo,

  val duration: Duration? = null,

  val distance: Distance? = null

) {
  /**
   * Swapping startLocation and endLocation gives an unequal leg. A missing duration or distance
   * only matches another missing one, and namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is Leg &&
      startLocation == other.startLocation &&
      endLocation == other.endLocation &&
      duration == other.duration &&
      distance == other.distance
  }

  override fun hashCode(): Int =
    Objects.hash(
      startLocation,
      endLocation,
      duration,
      distance,
    )
}
