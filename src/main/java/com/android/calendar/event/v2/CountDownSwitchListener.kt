/*
 * Handles the result of saving a countdown switch change. The local update sets needCountDown on
 * both events it can reach, and a failure flips the switch to undo the toggle. Success launches an
 * IO coroutine, held in fragment.job, that resolves the event's new id. It then switches to the
 * main thread to open the event or close the activity.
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

class CountDownSwitchListener(
    private val fragment: AgendaEventInfoFragment,
    private val activity: FragmentActivity,
    private val event: AgendaEvent,
    private val needCountDown: Boolean
) : EventPersister.ReminderSwitchListener {
    override fun onSuccess() {
        try {
            fragment.job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    // If no id is resolved, -1 sends control to the branch that finishes the
                    // activity.
                    val newId = fragment.resolveNewEventId(fragment.event?.id)?.toLong() ?: -1L
                    withContext(Dispatchers.Main) {
                        if (newId >= 0) {
                            (activity as? EventInfoActivity)?.openEvent(fragment.eventParams, newId)
                        } else {
                            Logger.warn(
                                "Cal:D:AgendaEventInfoFragment",
                                "countdown onSuccess error"
                            )
                            activity.finish()
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation must propagate; catching it here would log it as an error and
                    // close the activity.
                    throw e
                } catch (e: Exception) {
                    Logger.error("Cal:D:AgendaEventInfoFragment", "countdown onSuccess error", e)
                    withContext(Dispatchers.Main) { activity.finish() }
                }
            }
        } catch (e: Exception) {
            // Reached only if launching itself throws, since errors in the coroutine body are
            // caught inside it.
            Logger.error("Cal:D:AgendaEventInfoFragment", "countdown onSuccess error", e)
            activity.finish()
        }
    }

    override fun onLocalUpdate() {
        event.needCountDown = needCountDown
        // The fragment's event may be null, in which case only the listener's event is updated.
        fragment.event?.needCountDown = needCountDown
    }

    override fun onFailed() {
        // Sets the switch to the opposite of the requested value: with needCountDown false, a
        // failed disable leaves it checked again.
        fragment.countDownSwitch?.isChecked = !needCountDown
    }
}
