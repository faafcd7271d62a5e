package com.android.calendar.event.v2.padagendacarddialog.sms

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.Toast
import com.android.calendar.common.event.schema.Event
import com.android.calendar.common.event.schema.SmsEvent
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.v2.padagendacarddialog.BaseEventInfoCardView
import com.miui.calendar.util.UiUtils
import com.xiaomi.calendar.R
import reminder.ReminderHelper

/**
 * Popup card of an event made from a message: the reminder choices it offers (minutes before the start, the chosen
 * one's position), the confirm dialog for ringing as an alarm, and delete.
 */
abstract class BaseSmsEventInfoCardView<T : SmsEvent>(context: Context, popupWindow: PopupWindow, arguments: Bundle) :
    BaseEventInfoCardView(context, popupWindow, arguments) {

    /** The answer to the alarm confirm dialog. */
    interface AlarmChoiceListener {
        fun onConfirmed()

        fun onConfirmedAndRemember()

        fun onCancel()
    }

    protected val mReminderValues: List<Int> =
        UiUtils.loadIntegerArray(resources, R.array.travel_reminder_minutes_values)
    protected val mReminderLabels: List<String> =
        UiUtils.loadStringArray(resources, R.array.travel_reminder_minutes_labels)

    // Position 0 ("no reminder") is what the spinner shows first, so its first selection saves nothing.
    protected var mSpinnerSelectionIndex = 0

    /** Reads what the card's arguments say beyond the event info (nothing here). */
    open fun readArguments(args: Bundle) {}

    /** The toast shown once the event is deleted. */
    abstract fun getDeleteToast(): String

    protected abstract fun onEventLoad(event: T)

    @Suppress("UNCHECKED_CAST")
    override fun onEventLoad(details: Event?) {
        onEventLoad(details as T)
    }

    /** Asks before the reminders ring as an alarm; "don't ask again" remembers the choice for the event type. */
    fun showAlarmChoice(listener: AlarmChoiceListener) {
        val remember = CheckBox(mActivity)
        remember.setText(R.string.event_alarm_confirm_remember)
        AlertDialog.Builder(mActivity)
            .setTitle(R.string.event_alarm_confirm_title)
            .setMessage(R.string.event_alarm_confirm_message)
            .setView(remember)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (remember.isChecked) listener.onConfirmedAndRemember() else listener.onConfirmed()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onCancel() }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }

    override fun showPicker(function: ((Int) -> Unit)?) {
        val eventId = eventInfo?.eventId ?: return
        if (deleteDialogVisible) {
            return
        }
        val helper = DeleteEventHelper(context, mActivity, false)
        helper.setOnDismissListener { deleteDialogVisible = false }
        helper.delete(0L, 0L, eventId, -1, {
            ReminderHelper.refresh(context)
            Toast.makeText(context, getDeleteToast(), Toast.LENGTH_SHORT).show()
            function?.invoke(-1)
            deleteDialogVisible = false
        }, true)
        deleteDialogVisible = true
    }
}
