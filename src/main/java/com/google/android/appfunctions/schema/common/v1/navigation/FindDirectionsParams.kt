package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Parameters for retrieving directions.
 * @param origin Origin location for directions.
 * @param destination Destination location for directions.
 * @param waypoints Waypoints (between origin and destination) if any.
 * @param transportationType Methods of transportation (e.g. "walking", "driving").
 * @param avoidTypes Restrictions (e.g. "tolls", "highways").
 */
class FindDirectionsParams (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val origin: LocationQuery,

  val destination: LocationQuery,

  val waypoints: List<LocationQuery> = listOf(),

  val transportationType: String? = null,

  val avoidTypes: List<String> = listOf()

) {
  /**
   * Waypoints and avoidTypes compare as ordered lists, so ["tolls", "highways"] differs from
   * ["highways", "tolls"]. The same stops in another order also make the params unequal.
   */
  override fun equals(other: Any?): Boolean {
    return other is FindDirectionsParams &&
      origin == other.origin &&
      destination == other.destination &&
      waypoints == other.waypoints &&
      transportationType == other.transportationType &&
      avoidTypes == other.avoidTypes
  }

  /**
   * Hashes the same five fields as equals; namespace and id are left out of both.
   */
  override fun hashCode(): Int =
    Objects.hash(
      origin,
      destination,
      waypoints,
      transportationType,
      avoidTypes,
    )
}
