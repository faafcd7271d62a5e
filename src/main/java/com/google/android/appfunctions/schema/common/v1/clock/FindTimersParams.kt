package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/**
 * Parameters for finding timers.
 *
 * @property label The label of the timer.
 * @property timerState The state of the timer.
 * @property maxCount The maximum number of results to return.
 * @property sortingOrder The sorting order of the results.
 */
public class FindTimersParams(public val namespace: String = "", public val id: String = "", public val label: String? = null, public val timerState: String? = null, public val maxCount: Int, public val sortingOrder: String? = null) {
  override fun equals(other: Any?): Boolean {
    // Compares only the query fields and ignores namespace and id.
    return other is FindTimersParams && label == other.label && timerState == other.timerState && maxCount == other.maxCount && sortingOrder == other.sortingOrder
  }

  override fun hashCode(): Int {
    // Hashes exactly the fields that equals compares, counting a null label or timerState as 0.
    return Objects.hash(label, timerState, maxCount, sortingOrder)
  }
}
