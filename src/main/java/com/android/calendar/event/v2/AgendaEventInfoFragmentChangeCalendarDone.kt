/*
 * Finishes a calendar change: it turns the new event id into a number, then on the main thread
 * either reopens the event under that id and announces the change, or logs and closes the
 * activity.
 */
package com.android.calendar.event.v2

import androidx.fragment.app.FragmentActivity
import com.android.calendar.event.EventInfoActivity
import com.miui.calendar.util.Logger
import com.miui.calendar.util.CalendarEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AgendaEventInfoFragment.handleChangeCalendarDone(activity: FragmentActivity) {
    // A null id string becomes -1, which the check below treats as failure.
    val newId = newEventIdString()?.toLong() ?: -1L
    withContext(Dispatchers.Main) {
        if (newId >= 0) {
            (activity as? EventInfoActivity)?.openEvent(eventParams, newId)
            CalendarEvent.post(CalendarEvent.CalendarChangedEvent())
        } else {
            Logger.warn(
                "Cal:D:AgendaEventInfoFragment",
                "change calendar onSuccess error"
            )
            activity.finish()
        }
    }
}
