/*
 * Handles the answer to the alarm confirmation dialog for a train event. Both confirm choices set
 * needAlarm on the fragment's event and save it. The remember choice also stores the setting for
 * the event's type. Cancel unchecks the box.
 */
package com.android.calendar.event.v2.sms

import android.widget.CompoundButton

import com.android.calendar.event.EventPersister
import com.android.calendar.settings.EventAlarmSettings

class AlarmConfirmCallback(
    private val fragment: TrainEventInfoFragment,
    private val button: CompoundButton
) : BaseSmsEventInfoFragment.ConfirmCallback {
    override fun onConfirmAlarm() {
        TrainEventInfoFragment.getEvent(fragment).needAlarm = true
        EventPersister.save(
            TrainEventInfoFragment.getEventActivity(fragment),
            TrainEventInfoFragment.getEvent(fragment)
        )
    }

    override fun onConfirmAlarmAndRemember() {
        TrainEventInfoFragment.getEvent(fragment).needAlarm = true
        EventPersister.save(
            TrainEventInfoFragment.getEventActivity(fragment),
            TrainEventInfoFragment.getEvent(fragment)
        )
        EventAlarmSettings.setAlarmRemembered(
            TrainEventInfoFragment.getEventActivity(fragment),
            TrainEventInfoFragment.getEvent(fragment).eventType, true
        )
    }

    /**
     * Unchecking fires the fragment's check listener with false. That matches the still-false
     * needAlarm, so nothing is saved.
     */
    override fun onCancel() {
        button.isChecked = false
    }
}
