/*
 * Loads the event twice, once as stored and once as the opened occurrence, fills the layout in
 * onEventLoad and connects each control to a write. The switches and the calendar move go through
 * EventPersister with both copies, while the invitation answer is written straight to the
 * provider. After a switch has saved, resolveNewEventId gives the id the occurrence is now stored
 * under. Edit and delete pass the occurrence's times, or the series start and end, to
 * EditEventActivity and DeleteEventHelper.
 */
package com.android.calendar.event.v2

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import com.android.calendar.common.event.schema.AgendaEvent
import com.android.calendar.event.AttendeesActivity
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.EditEventHelper
import com.android.calendar.event.EventPersister
import com.android.calendar.event.RecurrenceFormatter
import com.android.calendar.event.ReminderTextFormatter
import com.miui.calendar.repeats.RepeatEndSchema
import com.miui.calendar.util.EventQuery
import com.miui.calendar.util.calendarcommon2.EventRecurrence
import com.xiaomi.calendar.R
import eventdata.EventDataLoader
import android.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Details of a plain event: title, time, place, description, repeat, reminders, attendees and the invitation
 * response, with alarm and count-down switches that save at once, and edit and delete.
 */
class AgendaEventInfoFragment : BaseEventInfoFragment<AgendaEvent>() {
    /**
     * Holds the calendar-move coroutine and is replaced each time a move starts.
     */
    var job: Job? = null
    var event: AgendaEvent? = null
    /**
     * The event as stored, without occurrence times. It is the second copy EventPersister
     * receives, and the one resolveNewEventId checks for a repeat rule.
     */
    private var originalEvent: AgendaEvent? = null
    var alarmSwitch: CompoundButton? = null
    var countDownSwitch: CompoundButton? = null

    /** The occurrence this screen was opened for; the switches reopen it under the id they saved to. */
    val eventParams: com.android.calendar.event.EventInfoActivity.EventInfo?
        get() = getEventInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_agenda_event_info, container, false)

    override fun loadEvent(eventId: Long): AgendaEvent? {
        val context = context ?: return null
        val info = getEventInfo()
        // Null times load the stored event. The second call passes the opened occurrence's start
        // and end, which are null when no info was given.
        originalEvent = EventDataLoader.loadAgendaEvent(context, eventId, null, null)
        return EventDataLoader.loadAgendaEvent(context, eventId, info?.startMillis, info?.endMillis)
    }

    override fun onEventLoad(event: AgendaEvent) {
        this.event = event
        val root = view ?: return
        val context = requireContext()
        root.findViewById<TextView>(R.id.title).text =
            if (TextUtils.isEmpty(event.title)) getString(R.string.event_no_title) else event.title
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_YEAR
        if (!event.isAllDay) {
            flags = flags or DateUtils.FORMAT_SHOW_TIME
        }
        // An all-day event ends at the midnight after its last day.
        val end = if (event.isAllDay) maxOf(event.startTimeMillis, event.endTimeMillis - DateUtils.DAY_IN_MILLIS)
        else event.endTimeMillis
        // For an all-day event running from day D 00:00 to day D+1 00:00, only day D is shown;
        // maxOf keeps the end from falling before the start on a zero-length row.
        root.findViewById<TextView>(R.id.datetime).text =
            DateUtils.formatDateRange(context, event.startTimeMillis, end, flags)
        showText(root.findViewById(R.id.location), event.location)
        showText(root.findViewById(R.id.description), event.description)
        showText(root.findViewById(R.id.repeat), repeatText(event))
        root.findViewById<TextView>(R.id.reminders).text =
            ReminderTextFormatter.format(context, event.ex.reminders, event.isAllDay)
        root.findViewById<TextView>(R.id.calendar_name).also {
            it.text = event.ex.calendarDisplayName
            it.setOnClickListener { pickCalendar(event) }
        }

        alarmSwitch = root.findViewById<CompoundButton>(R.id.alarm_switch).also {
            // The listener is cleared before isChecked is set, so showing the stored state does
            // not count as a toggle and trigger a save; the response group below does the same.
            it.setOnCheckedChangeListener(null)
            it.isChecked = event.isNeedAlarm
            it.setOnCheckedChangeListener { _, checked -> onAlarmToggled(checked) }
        }
        countDownSwitch = root.findViewById<CompoundButton>(R.id.count_down_switch).also {
            it.setOnCheckedChangeListener(null)
            it.isChecked = event.isNeedCountDown
            it.setOnCheckedChangeListener { _, checked -> onCountDownToggled(checked) }
        }

        val attendees = root.findViewById<TextView>(R.id.attendees)
        val response = root.findViewById<RadioGroup>(R.id.response_radio_group)
        // An event with no attendees hides both the count and the answer buttons.
        if (event.attendeeCount > 0) {
            attendees.visibility = View.VISIBLE
            attendees.text = resources.getQuantityString(R.plurals.attendees_count, event.attendeeCount, event.attendeeCount)
            attendees.setOnClickListener {
                startActivity(Intent(context, AttendeesActivity::class.java).putExtra(AttendeesActivity.EXTRA_EVENT, event as java.io.Serializable))
            }
            response.visibility = View.VISIBLE
            response.setOnCheckedChangeListener(null)
            // A status other than the three answers leaves no button checked; this happens while
            // the listener is off, so nothing is written.
            when (event.ex.selfAttendeeStatus) {
                CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED -> response.check(R.id.response_yes)
                CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE -> response.check(R.id.response_maybe)
                CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED -> response.check(R.id.response_no)
                else -> response.clearCheck()
            }
            // From here on, a tap writes at once; a cleared group reports -1, which saveResponse
            // ignores.
            response.setOnCheckedChangeListener { _, checkedId -> saveResponse(event, checkedId) }
        } else {
            attendees.visibility = View.GONE
            response.visibility = View.GONE
        }
        root.findViewById<View>(R.id.edit).setOnClickListener { onEditEvent() }
        // Deletion started here passes no confirm callback, so nothing beyond the helper runs
        // after the choice.
        root.findViewById<View>(R.id.delete).setOnClickListener { showDeleteDialog(null) }
    }

    /** "Change calendar": the visible calendars to move the shown occurrence to. */
    private fun pickCalendar(event: AgendaEvent) {
        val context = requireContext()
        val ids = ArrayList<Long>()
        val names = ArrayList<String>()
        // ids and names are filled in step, so the index of a dialog row finds its calendar id.
        EventDataLoader.queryAllCalendars(context).use { c ->
            while (c.moveToNext()) {
                ids.add(c.getLong(c.getColumnIndexOrThrow(CalendarContract.Calendars._ID)))
                names.add(c.getString(c.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)) ?: "")
            }
        }
        // indexOf gives -1 when the current calendar is not in the cursor, and the dialog then
        // opens with no row ticked.
        AlertDialog.Builder(context).setTitle(R.string.event_change_calendar)
            .setSingleChoiceItems(names.toTypedArray(), ids.indexOf(event.ex.calendarId)) { dialog, which ->
                dialog.dismiss()
                // Picking the current calendar again only closes the dialog.
                if (ids[which] != event.ex.calendarId) {
                    changeCalendar(event, ids[which])
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Writes the move off the main thread, then reopens the occurrence under the id it was written to. */
    private fun changeCalendar(event: AgendaEvent, calendarId: Long) {
        val activity = requireActivity()
        val persister = EventPersister(activity, event, originalEvent)
        // handleChangeCalendarDone runs on the IO thread, and only when moveToCalendar returns
        // more than zero; a zero result leads to no further step.
        job = CoroutineScope(Dispatchers.IO).launch {
            if (persister.moveToCalendar(calendarId) > 0) {
                handleChangeCalendarDone(activity)
            }
        }
    }

    private fun showText(view: TextView, text: String?) {
        // Null and empty text both hide the row.
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        view.text = text
    }

    /** "Weekly on Mon,Wed; 4 times": the rule's summary and its end. */
    private fun repeatText(event: AgendaEvent): String? {
        val rrule = event.ex.rrule
        if (TextUtils.isEmpty(rrule)) {
            return null
        }
        val recurrence = EventRecurrence()
        recurrence.parse(rrule)
        // The rule's start is set to the series start in the event's own zone, not to the opened
        // occurrence.
        recurrence.startDate = EventQuery(event.ex.timezone).apply { set(event.ex.start) }
        val summary = RecurrenceFormatter.getRepeatSummary(resources, recurrence) ?: return null
        val end = RepeatEndSchema.fromEventRecurrence(recurrence)
        // No rule, or a rule with no summary, gives null, and showText then hides the repeat row.
        return if (end.type == RepeatEndSchema.NEVER) summary else summary + "; " + end.getRepeatEndString(requireContext())
    }

    /** The answer to the invitation, written as this user's status for the event. */
    private fun saveResponse(event: AgendaEvent, checkedId: Int) {
        val status = when (checkedId) {
            R.id.response_yes -> CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED
            R.id.response_maybe -> CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE
            R.id.response_no -> CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED
            else -> return
        }
        // The status goes on the Events row of event.id, and the loaded copy is then updated so
        // later reads agree with it.
        val values = ContentValues()
        values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, status)
        requireContext().contentResolver.update(
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id), values, null, null
        )
        event.ex.selfAttendeeStatus = status
    }

    private fun onAlarmToggled(checked: Boolean) {
        val event = event ?: return
        // Skips the write when the switch already matches the loaded state.
        if (checked == event.isNeedAlarm) return
        EventPersister(requireActivity(), event, originalEvent)
            .setAlarm(checked, AlarmSwitchListener(this, requireActivity(), event, checked))
    }

    private fun onCountDownToggled(checked: Boolean) {
        val event = event ?: return
        // The same guard applies to the count-down switch.
        if (checked == event.isNeedCountDown) return
        EventPersister(requireActivity(), event, originalEvent)
            .setCountDown(checked, CountDownSwitchListener(this, requireActivity(), event, checked))
    }

    /**
     * The id the shown occurrence is stored under after a switch saved it: the exception made for it when the
     * event repeats, else the event's own.
     */
    fun resolveNewEventId(eventId: Long?): String? {
        val id = eventId ?: return null
        val original = originalEvent
        // For a stored event that repeats, a switch's save lands on an exception row, which is
        // looked up from the series id and the opened occurrence's start.
        if (original != null && !TextUtils.isEmpty(original.ex.rrule)) {
            val info = getEventInfo() ?: return null
            val exceptionId = EditEventHelper.findExceptionId(requireContext(), id, info.startMillis)
            // A negative lookup, like missing event info, gives null rather than the series id.
            return if (exceptionId >= 0) exceptionId.toString() else null
        }
        return id.toString()
    }

    /**
     * Null when nothing has loaded yet.
     */
    fun newEventIdString(): String? = resolveNewEventId(event?.id)

    override fun isEditable(): Boolean = true

    override fun onEditEvent() {
        super.onEditEvent()
        val event = event ?: return
        val info = getEventInfo()
        val intent = Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id))
        // A missing or non-positive occurrence time falls back to the series start and end; for
        // example, an info start of 0 uses event.ex.start.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, info?.startMillis?.takeIf { it > 0 } ?: event.ex.start)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, info?.endMillis?.takeIf { it > 0 } ?: event.ex.end)
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay)
        intent.putExtra(EditEventActivity.EXTRA_KEY_EDIT_TYPE, 0)
        intent.setClass(requireContext(), EditEventActivity::class.java)
        startActivity(intent)
        // The details screen closes so that the editor replaces it.
        activity?.finish()
    }

    override fun showDeleteDialog(onConfirm: ((Int) -> Unit)?) {
        // A second tap while the dialog is up does nothing; the flag is cleared when the dialog is
        // dismissed.
        if (isDeleteDialogShowing()) return
        val event = event ?: return
        val info = getEventInfo()
        val helper = DeleteEventHelper(requireContext(), requireActivity(), true)
        helper.setOnDismissListener { setDeleteDialogShowing(false) }
        helper.setOnDeleteListener { which -> onConfirm?.invoke(which) }
        setDeleteDialogShowing(true)
        // Uses the same fallback times as onEditEvent.
        helper.delete(info?.startMillis?.takeIf { it > 0 } ?: event.ex.start,
            info?.endMillis?.takeIf { it > 0 } ?: event.ex.end, event.id, DeleteEventHelper.DELETE_ASK)
    }
}
