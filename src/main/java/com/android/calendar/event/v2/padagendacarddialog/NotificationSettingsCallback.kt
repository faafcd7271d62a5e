/*
 * Permission dialog callback that opens the notification settings for the view's context on
 * confirm and does nothing on cancel.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.view.View
import voiceassist.PermissionDialogHelper

/**
 * 通知设置对话框回调
 */
class NotificationSettingsCallback(
    private val view: View
) : PermissionDialogHelper.PermissionDialogCallback {
    
    override fun onConfirm() {
        PermissionDialogHelper.openNotificationSettings(view.context)
    }
    
    override fun onCancel() {
    }
}
