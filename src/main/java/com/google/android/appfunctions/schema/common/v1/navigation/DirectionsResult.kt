package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of directions from one or more locations to another.
 * @param routes Sequence of suggested routes.
 * @param additionalInfo Optional additional information about the directions results.
 */
class DirectionsResult (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val routes: List<Route> = listOf(),

  val additionalInfo: List<AdditionalInfo> = listOf()

) {
  /**
   * Lists compare element by element in order, so the same routes in another order are unequal.
   * namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is DirectionsResult &&
      routes == other.routes &&
      additionalInfo == other.additionalInfo
  }

  override fun hashCode(): Int =
    Objects.hash(
      routes,
      additionalInfo,
    )
}
