package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import java.util.Objects

/**
 * Parameters for setting or editing an alarm.
 *
 * @property label A custom label for the alarm.
 * @property time The time of day when the alarm should ring.
 * @property alarmStatus The status of the alarm.
 * @property dayPattern The recurring dates when the alarm should ring.
 * @property externalId The external unique identifier of the alarm.
 */
public class CreateAlarmParams(public val namespace: String = "", public val id: String = "", public val label: String? = null, public val time: TimeOfDay, public val alarmStatus: String? = null, public val dayPattern: DayPattern? = null, public val externalId: String? = null) {
  override fun equals(other: Any?): Boolean {
    // Compares only the request fields and ignores namespace and id. externalId does count, so
    // requests that differ only in externalId are unequal.
    return other is CreateAlarmParams && label == other.label && time == other.time && alarmStatus == other.alarmStatus && dayPattern == other.dayPattern && externalId == other.externalId
  }

  override fun hashCode(): Int {
    // This field list must match what equals compares.
    return Objects.hash(label, time, alarmStatus, dayPattern, externalId)
  }
}
