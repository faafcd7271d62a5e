package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

/**
 * Representation of fare information for a transit Route.
 * @param currency The currency in ISO-4217 currency code format (e.g. "USD").
 * @param amount The value of the fare.
 */
class Fare (
  /** Optional namespace for this parameter cluster. */
  val namespace: String = "",

  /** Optional ID for this parameter cluster. */
  val id: String = "",

  val currency: String,

  val amount: Double

) {
  /**
   * Currency codes compare exactly, so "USD" and "usd" differ, and amount compares numerically.
   * namespace and id are ignored.
   */
  override fun equals(other: Any?): Boolean {
    return other is Fare &&
      currency == other.currency &&
      amount == other.amount
  }

  override fun hashCode(): Int =
    Objects.hash(
      currency,
      amount,
    )
}
