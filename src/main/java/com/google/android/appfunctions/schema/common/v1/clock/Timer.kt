package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/**
 * Timer object.
 *
 * @property label The label of the timer.
 * @property originalDurationMillis Initial duration of the timer in milliseconds.
 * @property durationMillis The duration of the timer in milliseconds.
 * @property timerState The state of the timer.
 * @property remainingDurationMillis Remaining duration of the timer in milliseconds.
 * @property expireTimeEpochMillis Expiration timestamp (epoch millis) for a running / expired timer.
 * @property isFiring Indicates if the timer is firing.
 */
public class Timer(public val namespace: String = "", public val id: String, public val label: String? = null, public val originalDurationMillis: Long, public val durationMillis: Long, public val timerState: String, public val remainingDurationMillis: Long, public val expireTimeEpochMillis: Long? = null, public val isFiring: Boolean? = null) {
  override fun equals(other: Any?): Boolean {
    // Every state field counts, including remainingDurationMillis and isFiring, so two snapshots
    // of one running timer taken at different moments are unequal. id is compared but namespace is
    // not.
    return other is Timer && this.id == other.id && label == other.label && originalDurationMillis == other.originalDurationMillis && durationMillis == other.durationMillis && timerState == other.timerState && remainingDurationMillis == other.remainingDurationMillis && expireTimeEpochMillis == other.expireTimeEpochMillis && isFiring == other.isFiring
  }

  override fun hashCode(): Int {
    // Hashes the same fields as equals. A null expireTimeEpochMillis or isFiring contributes 0.
    return Objects.hash(id, label, originalDurationMillis, durationMillis, timerState, remainingDurationMillis, expireTimeEpochMillis, isFiring)
  }
}
