package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of a latitude/longitude coordinate.
 * @param latitude Latitude coordinates of a location in the range of -90 to 90.
 * @param longitude Longitude coordinates of a location in the range of -180 to 180.
 */
class LatLng (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val latitude: Double,

  val longitude: Double

) {
  /**
   * Coordinates must match exactly, so 37.0 and 37.0000001 are unequal. The documented ranges are
   * not checked here.
   */
  override fun equals(other: Any?): Boolean {
    return other is LatLng &&
      latitude == other.latitude &&
      longitude == other.longitude
  }

  override fun hashCode(): Int =
    Objects.hash(
      latitude,
      longitude,
    )
}
