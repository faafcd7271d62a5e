/*
 * Shows one countdown event and lets the user toggle its alarm, edit it or delete it. loadEvent
 * reads the agenda event and fills the countdown fields from its title, start time, repeat rule
 * and reminders. onEventLoad keeps the result in countdown and binds every view relative to the
 * day the info was opened for, falling back to the current day. The edit and delete handlers read
 * countdown afterwards, so edit does nothing until a load has finished, while delete can fall back
 * to the event id from the event info.
 */
package com.android.calendar.event.v2

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.calendar.CalendarResIdBlockTwo
import com.android.calendar.ColorRes
import com.android.calendar.StringIds
import com.android.calendar.common.event.schema.CountdownEvent
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.EventPersister
import com.miui.calendar.util.LayoutUtils
import com.xiaomi.calendar.R
import eventdata.EventDataLoader
import reminder.ReminderHelper
import java.util.Calendar

/**
 * Starting horizontal shift, in pixels, of the count before it slides back to 0; it is negated for
 * right-to-left layouts.
 */
private const val RTL_ANIMATION_OFFSET = 300

/**
 * The details of a countdown (event type 9): its name and date, the days left to its next day as seen from the day
 * it was opened on, its repeat, and the alarm toggle, which saves at once. Edit and Delete come from the host.
 */
class CountdownEventInfoFragment : BaseEventInfoFragment<CountdownEvent>() {
    /**
     * Set by onEventLoad; null until the first load arrives.
     */
    private var countdown: CountdownEvent? = null
    /**
     * Keeps the entry animation to one run per fragment instance, even when visibility toggles
     * again.
     */
    private var entered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.anniversary_event_info, container, false)

    override fun loadEvent(eventId: Long): CountdownEvent? {
        // Returns null when the loader finds no event, so onEventLoad is not given a partial
        // countdown.
        val event = EventDataLoader.loadAgendaEvent(requireContext(), eventId, null, null, CountdownEvent())
            ?: return null
        // A missing rule becomes "", which maps to repeatType 0.
        val rrule = event.ex.rrule ?: ""
        event.content = event.title
        event.timeMillis = event.startTimeMillis
        // Yearly is checked first: "FREQ=YEARLY;INTERVAL=1" gives 2, "FREQ=MONTHLY" gives 1, and
        // any other or no rule gives 0.
        event.repeatType = if (rrule.contains("FREQ=YEARLY")) 2 else if (rrule.contains("FREQ=MONTHLY")) 1 else 0
        // 3 * 24 * 60 = 4320 minutes, so one reminder set three or more days ahead sets the flag;
        // no reminders gives false.
        event.isReminderBefore3Day = event.ex.reminders.any { it.minutes >= 3 * 24 * 60 }
        return event
    }

    override fun onEventLoad(event: CountdownEvent) {
        countdown = event
        // The event is stored before this check, so edit and delete still work when the view is
        // already gone.
        val root = view ?: return
        val res = resources
        LayoutUtils.setTextWithMaxLength(root.findViewById(R.id.title_text), event.content, 100)
        val desiredDay = getEventInfo()?.desiredDay ?: Calendar.getInstance()
        val next = event.calNextCountdownDay(desiredDay)
        root.findViewById<TextView>(R.id.year_text).text = next.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from 0, so January shows as 1.
        root.findViewById<TextView>(R.id.month_text).text = (next.get(Calendar.MONTH) + 1).toString()
        root.findViewById<TextView>(R.id.day_text).text = next.get(Calendar.DAY_OF_MONTH).toString()
        root.findViewById<ImageView>(R.id.day_icon).setImageResource(R.drawable.event_icon_countdown)
        val date = DateUtils.formatDateTime(requireContext(), next.timeInMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY)
        val repeats = res.getStringArray(R.array.repeat_countdown)
        // Only indexes from 1 up to the array's last are shown; type 0, or a type past the array's
        // end, shows the date alone.
        root.findViewById<TextView>(R.id.date_range_text).text =
            if (event.repeatType in 1 until repeats.size) date + " · " + repeats[event.repeatType] else date
        // Days left; 0 is today, and a one-time countdown whose day has passed counts the days since.
        val days = event.calDays(desiredDay)
        val count = root.findViewById<TextView>(R.id.count_down_text)
        when {
            days > 0 -> LayoutUtils.setCountText(requireContext(), count, R.plurals.day_count_text,
                res.getColor(ColorRes.countDownTextColor), res.getDimensionPixelSize(R.dimen.count_down_number_text_size),
                days, 3, res.getDimensionPixelSize(R.dimen.count_down_unit_text_size))
            days == 0 -> count.setText(R.string.countdown_today)
            else -> count.text = res.getQuantityString(R.plurals.Ndays_ago, -days, -days)
        }
        bindAlarm(root, event.isNeedAlarm)
        root.findViewById<View>(R.id.alarm_layout).setOnClickListener {
            // Each tap flips the flag on the loaded event, saves it at once and redraws from the
            // new value, with no confirmation step.
            event.isNeedAlarm = !event.isNeedAlarm
            EventPersister.save(context, event)
            bindAlarm(root, event.isNeedAlarm)
        }
    }

    /**
     * The icon, the label and the background all come from the one flag, so they always change
     * together.
     */
    private fun bindAlarm(root: View, on: Boolean) {
        root.findViewById<ImageView>(R.id.alarm_icon)
            .setImageResource(if (on) CalendarResIdBlockTwo.alarmOnIcon else CalendarResIdBlockTwo.alarmOffIcon)
        root.findViewById<TextView>(R.id.alarm_text).setText(if (on) StringIds.alarmOn else StringIds.alarmOff)
        root.findViewById<View>(R.id.alarm_layout)
            .setBackgroundResource(if (on) CalendarResIdBlockTwo.alarmOnBackground else CalendarResIdBlockTwo.alarmOffBackground)
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        val layout = view?.findViewById<View>(R.id.count_down_layout) ?: return
        if (visible && !entered) {
            // The count slides in from the reading end once.
            entered = true
            layout.translationX = (if (LayoutUtils.isRtl()) -RTL_ANIMATION_OFFSET else RTL_ANIMATION_OFFSET).toFloat()
            layout.animate().translationX(0f).setDuration(300L).start()
        }
    }

    /**
     * Countdowns are always editable.
     */
    override fun isEditable(): Boolean = true

    override fun onEditEvent() {
        super.onEditEvent()
        val event = countdown ?: return
        // Opens the editor on the event's URI; the begin and end extras are both the countdown
        // day, and it is marked all day.
        val intent = Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id))
        intent.putExtra("beginTime", event.timeMillis)
        intent.putExtra("endTime", event.timeMillis)
        intent.putExtra("allDay", true)
        // 3: a countdown (0 agenda, 1 birthday, 2 anniversary, 4 train).
        intent.putExtra(EditEventActivity.EXTRA_KEY_EDIT_TYPE, 3)
        intent.setClass(requireContext(), EditEventActivity::class.java)
        startActivity(intent)
        // The info screen closes once the editor has been started.
        activity?.finish()
    }

    override fun showDeleteDialog(onConfirm: ((Int) -> Unit)?) {
        // Uses the loaded countdown's id first, then the id from the event info, and returns when
        // neither exists.
        val id = countdown?.id ?: getEventInfo()?.eventId ?: return
        // A second request while the dialog is open is ignored.
        if (isDeleteDialogShowing()) return
        val helper = DeleteEventHelper(requireContext(), activity, false)
        helper.setOnDismissListener { setDeleteDialogShowing(false) }
        setDeleteDialogShowing(true)
        // On confirm, reminders are refreshed, the caller is told DELETE_ALL, and the showing flag
        // is cleared; dismissing the dialog also clears it.
        helper.delete(0L, 0L, id, DeleteEventHelper.DELETE_ALL, {
            ReminderHelper.refresh(context)
            onConfirm?.invoke(DeleteEventHelper.DELETE_ALL)
            setDeleteDialogShowing(false)
        }, true)
    }
}
