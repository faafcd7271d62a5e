/*
 * Permission dialog callback for edited reminders. Confirming marks that the settings dialog
 * happened and stores the pending reminder data on the view before opening reminder settings.
 * Cancelling empties the reminders and applies the empty set.
 */
package com.android.calendar.event.v2.padagendacarddialog

import com.miui.calendar.util.CalendarEvent
import voiceassist.PermissionDialogHelper

/**
 * 编辑日程提醒权限对话框回调
 */
class ReminderEditPermissionCallback(
    private val reminderData: CalendarEvent.EditReminderDoneEvent,
    private val view: AgendaEventInfoCardView
) : PermissionDialogHelper.PermissionDialogCallback {
    
    override fun onConfirm() {
        view.hasHappenDialogForOpenNotifySet = true
        view.editReminderDoneEvent = reminderData
        PermissionDialogHelper.openReminderNotifySettings(view.context)
    }
    
    override fun onCancel() {
        reminderData.reminders?.clear()
        view.applyReminders(reminderData)
    }
}
