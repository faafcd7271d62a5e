package com.android.calendar.event.v2.sms

import android.app.AlertDialog
import android.content.Intent
import android.widget.CheckBox
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.v2.BaseEventInfoFragment
import com.android.calendar.common.event.schema.SmsEvent
import com.miui.calendar.util.UiUtils
import com.xiaomi.calendar.R
import reminder.ReminderHelper

/**
 * A details screen of an event made from a message, in [EventInfoActivity]: the reminder choices it offers (minutes
 * before the start, the chosen one's position), the confirm dialog for ringing as an alarm, and delete.
 */
abstract class BaseSmsEventInfoFragment<T : SmsEvent> : BaseEventInfoFragment<T>() {

    /** The answer to the alarm confirm dialog. */
    interface ConfirmCallback {
        fun onConfirmAlarm()

        fun onConfirmAlarmAndRemember()

        fun onCancel()
    }

    private var reminderValues: List<Int>? = null
    private var reminderLabels: List<String>? = null

    // Position 0 ("no reminder") is what the spinner shows first, so its first selection saves nothing.
    private var reminderIndex = 0

    fun getHostActivity(): EventInfoActivity = requireActivity() as EventInfoActivity

    fun getReminderValues(): List<Int> {
        return reminderValues ?: UiUtils.loadIntegerArray(resources, R.array.travel_reminder_minutes_values)
            .also { reminderValues = it }
    }

    fun getReminderLabels(): List<String> {
        return reminderLabels ?: UiUtils.loadStringArray(resources, R.array.travel_reminder_minutes_labels)
            .also { reminderLabels = it }
    }

    fun getReminderIndex(): Int = reminderIndex

    fun setReminderIndex(index: Int) {
        reminderIndex = index
    }

    /** Reads what the host's intent says beyond the event id (nothing here). */
    open fun parseIntent2(intent: Intent) {}

    /** Loads the event again (after an edit elsewhere). */
    fun refreshEvent() {
        reload()
    }

    /** Asks before the reminders ring as an alarm; "don't ask again" remembers the choice for the event type. */
    fun showAlarmConfirmDialog(callback: ConfirmCallback) {
        val remember = CheckBox(getHostActivity())
        remember.setText(R.string.event_alarm_confirm_remember)
        AlertDialog.Builder(getHostActivity())
            .setTitle(R.string.event_alarm_confirm_title)
            .setMessage(R.string.event_alarm_confirm_message)
            .setView(remember)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (remember.isChecked) callback.onConfirmAlarmAndRemember() else callback.onConfirmAlarm()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onCancel() }
            .setOnCancelListener { callback.onCancel() }
            .show()
    }

    override fun isEditable(): Boolean = true

    override fun showDeleteDialog(onConfirm: ((Int) -> Unit)?) {
        val eventId = getEventInfo()?.eventId ?: return
        if (isDeleteDialogShowing()) {
            return
        }
        val helper = DeleteEventHelper(context, activity, false)
        helper.setOnDismissListener { setDeleteDialogShowing(false) }
        helper.delete(0L, 0L, eventId, -1, {
            ReminderHelper.refresh(context)
            onConfirm?.invoke(-1)
            setDeleteDialogShowing(false)
        }, true)
        setDeleteDialogShowing(true)
    }
}
