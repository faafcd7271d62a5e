package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/**
 * Parameters for finding alarms.
 *
 * @property startTime The start time for the query to find an alarm object.
 * @property endTime The end time for the query to find an alarm object.
 * @property label A custom label for the alarm.
 * @property alarmStatus The status of the alarm.
 * @property dayPattern The recurring dates when the alarm should ring.
 * @property maxCount The maximum number of results to return.
 * @property sortingOrder The sorting order of the results.
 */
public class FindAlarmsParams(public val namespace: String = "", public val id: String = "", public val startTime: DateTime? = null, public val endTime: DateTime? = null, public val label: String? = null, public val alarmStatus: String? = null, public val dayPattern: DayPattern? = null, public val maxCount: Int, public val sortingOrder: String? = null) {
  override fun equals(other: Any?): Boolean {
    // Every query field counts, including dayPattern through its own equals, but namespace and id
    // do not.
    return other is FindAlarmsParams && startTime == other.startTime && endTime == other.endTime && label == other.label && alarmStatus == other.alarmStatus && dayPattern == other.dayPattern && maxCount == other.maxCount && sortingOrder == other.sortingOrder
  }

  override fun hashCode(): Int {
    // maxCount is a non-null Int, so it is always part of the hash. Null filters hash as 0.
    return Objects.hash(startTime, endTime, label, alarmStatus, dayPattern, maxCount, sortingOrder)
  }
}
