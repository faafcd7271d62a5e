package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import java.util.Objects

/**
 * An alarm that rings at a specific time of the day.
 *
 * @property label A custom label for the alarm.
 * @property time The time of day when the alarm should ring.
 * @property alarmStatus The status of the alarm.
 * @property dayPattern The recurring dates when the alarm should ring.
 */
public class Alarm(public val namespace: String = "", public val id: String, public val label: String? = null, public val time: TimeOfDay, public val alarmStatus: String? = null, public val dayPattern: DayPattern? = null) {
  override fun equals(other: Any?): Boolean {
    // Compares id but not namespace, so alarms with the same id and fields in different namespaces
    // are equal.
    return other is Alarm && this.id == other.id && label == other.label && time == other.time && alarmStatus == other.alarmStatus && dayPattern == other.dayPattern
  }

  override fun hashCode(): Int {
    // Hashes the same fields as equals, so equal alarms get equal hashes.
    return Objects.hash(id, label, time, alarmStatus, dayPattern)
  }
}
