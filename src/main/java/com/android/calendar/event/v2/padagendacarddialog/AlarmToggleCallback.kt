/*
 * Handles the result of switching an event's alarm on or off from the agenda card. onLocalUpdate
 * writes the new flag to the event and to the view's original event. onSuccess reopens the event
 * or closes the popup, depending on the hosting activity. onFailed puts the card's switch back.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.app.Activity
import android.content.Context
import com.android.calendar.common.event.schema.AgendaEvent
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventPersister
import com.android.calendar.homepage.AllInOneActivity
import com.miui.calendar.util.Logger

/**
 * 闹铃状态切换回调
 */
class AlarmToggleCallback(
    private val view: AgendaEventInfoCardView,
    private val context: Context,
    private val event: AgendaEvent,
    private val enabled: Boolean
) : EventPersister.ReminderSwitchListener {
    
    override fun onLocalUpdate() {
        event.needAlarm = enabled
        // The original event gets the same flag so both copies agree. Nothing is updated when the
        // view holds no original event.
        view.originalEvent?.let {
            (it as AgendaEvent).needAlarm = enabled
        }
    }
    
    override fun onSuccess() {
        try {
            // The value stays -1 when no exception id is found, which sends control to the branch
            // that finishes the activity.
            var eventId: Long = -1
            val exceptionEventId = view.findExceptionId(view.originalEvent?.id)
            if (exceptionEventId != null) {
                eventId = exceptionEventId.toLong()
            }
            if (eventId >= 0) {
                if (view.getContext() is EventInfoActivity) {
                    (view.getContext() as EventInfoActivity).openEvent(view.eventInfo, eventId)
                } else if (view.getContext() is AllInOneActivity) {
                    // In the home activity, the popup is dismissed and no event is reopened.
                    view.mPopupWindow.dismiss()
                }
            } else {
                Logger.log("Cal:D:AgendaEventInfoCardView", "alarm onSuccess error")
                (context as Activity).finish()
            }
        } catch (e: Exception) {
            // Any exception during navigation also ends the hosting activity instead of leaving
            // the card open.
            Logger.e("Cal:D:AgendaEventInfoCardView", "alarm onSuccess error", e)
            (context as Activity).finish()
        }
    }
    
    override fun onFailed() {
        // Restores the switch to its previous state. For example, a failed attempt to enable
        // leaves it unchecked.
        view.alarmSlidingButton.isChecked = !enabled
    }
}
