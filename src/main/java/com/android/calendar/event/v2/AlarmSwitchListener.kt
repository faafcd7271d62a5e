/*
 * Handles the result of saving an alarm switch change. onLocalUpdate writes the chosen flag into
 * both this listener's event and the fragment's current event, and onFailed turns the switch back.
 * onSuccess starts an IO coroutine, kept in fragment.job, that resolves the new event id. It then
 * either reopens the event under that id on the main thread or closes the activity.
 */
package com.android.calendar.event.v2

import androidx.fragment.app.FragmentActivity
import com.android.calendar.common.event.schema.AgendaEvent
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventPersister
import com.miui.calendar.util.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlarmSwitchListener(
    private val fragment: AgendaEventInfoFragment,
    private val activity: FragmentActivity,
    private val event: AgendaEvent,
    private val needAlarm: Boolean
) : EventPersister.ReminderSwitchListener {
    override fun onSuccess() {
        try {
            fragment.job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A null id becomes -1 and goes to the failure branch.
                    val newId = fragment.resolveNewEventId(fragment.event?.id)?.toLong() ?: -1L
                    withContext(Dispatchers.Main) {
                        if (newId >= 0) {
                            (activity as? EventInfoActivity)?.openEvent(fragment.eventParams, newId)
                        } else {
                            Logger.warn("Cal:D:AgendaEventInfoFragment", "alarm onSuccess error")
                            activity.finish()
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the job ends it quietly instead of logging and
                    // finishing the activity.
                    throw e
                } catch (e: Exception) {
                    Logger.error("Cal:D:AgendaEventInfoFragment", "alarm onSuccess error", e)
                    withContext(Dispatchers.Main) { activity.finish() }
                }
            }
        } catch (e: Exception) {
            // This only catches errors from starting the coroutine; failures inside it are handled
            // above.
            Logger.error("Cal:D:AgendaEventInfoFragment", "alarm onSuccess error", e)
            activity.finish()
        }
    }

    override fun onLocalUpdate() {
        event.needAlarm = needAlarm
        fragment.event?.needAlarm = needAlarm
    }

    override fun onFailed() {
        // Restores the state from before the toggle: a failed attempt to enable (needAlarm true)
        // leaves the switch off.
        fragment.alarmSwitch?.isChecked = !needAlarm
    }
}
