package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/**
 * Parameters for creating a timer.
 *
 * @property label A custom label for the timer.
 * @property originalDurationMillis Initial duration of the timer in milliseconds.
 * @property timerState The state of the timer.
 * @property externalId The external unique identifier of the timer.
 */
public class CreateTimerParams(public val namespace: String = "", public val id: String = "", public val label: String? = null, public val originalDurationMillis: Long, public val timerState: String? = null, public val externalId: String? = null) {
  override fun equals(other: Any?): Boolean {
    // Ignores namespace and id but compares externalId.
    return other is CreateTimerParams && label == other.label && originalDurationMillis == other.originalDurationMillis && timerState == other.timerState && externalId == other.externalId
  }

  override fun hashCode(): Int {
    // Keep this list in step with equals. A null label, timerState or externalId hashes as 0.
    return Objects.hash(label, originalDurationMillis, timerState, externalId)
  }
}
