/*
 * Keeps an event editor's widgets and a working copy of its times and repeat rule in step with an
 * Event model. setModel copies the model into the widgets and into mStart, mEnd and the repeat
 * schemas. The pickers and the all-day box change that working state and refresh the shown text,
 * and fillModelFromUI writes it all back into the model. Repeat and repeat-end choices are not
 * applied where they are picked: they are posted on the event bus, and the repeat state changes
 * only when setRepeatSelection, setRepeatSchema or setRepeatEndSchema is called or setModel reads
 * a rule. The reminder screen and the custom repeat screen are started through the fragment.
 */
package com.android.calendar.event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.settings.EventAlarmSettings;
import com.miui.calendar.repeats.CustomRepeatActivity;
import com.miui.calendar.repeats.RepeatEndSchema;
import com.miui.calendar.repeats.RepeatSchema;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The editor's fields bound to the model: title, start and end, all-day, calendar, place, description, reminders
 * and the repeat rule with its end. The reminder editor and the repeat pickers answer over the event bus.
 */
public class EditEventView {
    /** Told when another calendar is chosen. */
    public interface CalendarAccountChangedListener {
        void onCalendarAccountChanged(String accountName, int position);
    }

    /**
     * One hour in milliseconds, the gap put between start and end when an end is picked before a
     * timed start.
     */
    private static final long HOUR = 3600000L;

    private final EditEventFragment mFragment;
    private final Context mContext;
    public final EditText mTitleTextView;
    private final EditText mLocationView;
    private final EditText mDescriptionView;
    private final CheckBox mAllDayView;
    private final TextView mStartView;
    private final TextView mEndView;
    private final Spinner mCalendarsSpinner;
    private final TextView mRemindersView;
    private final View mRepeatGroup;
    private final TextView mRepeatView;
    private final TextView mRepeatEndView;
    private CalendarAccountChangedListener mCalendarListener;
    private Event mModel;
    /**
     * The start and end as shown. For an all-day event mEnd is the last day itself, not the stored
     * exclusive end, and fillModelFromUI turns it back.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    /**
     * Null means the event does not repeat; updateRepeat and fillModelFromUI then ignore
     * mRepeatEndSchema.
     */
    private RepeatSchema mRepeatSchema;
    private RepeatEndSchema mRepeatEndSchema = new RepeatEndSchema(RepeatEndSchema.NEVER, 0, 0);
    /**
     * Only the most recently shown dialog, so dismissDialogs closes that one; a date picker is
     * replaced here by the time picker it opens.
     */
    private Dialog mDialog;

    public EditEventView(EditEventFragment fragment, View view) {
        mFragment = fragment;
        mContext = view.getContext();
        mTitleTextView = view.findViewById(R.id.title);
        mLocationView = view.findViewById(R.id.location);
        mDescriptionView = view.findViewById(R.id.description);
        mAllDayView = view.findViewById(R.id.is_all_day);
        mStartView = view.findViewById(R.id.start_time);
        mEndView = view.findViewById(R.id.end_time);
        mCalendarsSpinner = view.findViewById(R.id.calendars_spinner);
        mRemindersView = view.findViewById(R.id.reminders);
        mRepeatGroup = view.findViewById(R.id.repeat_group);
        mRepeatView = view.findViewById(R.id.repeat);
        mRepeatEndView = view.findViewById(R.id.repeat_end);
        mStartView.setOnClickListener(v -> pickDateTime(mStart, true));
        mEndView.setOnClickListener(v -> pickDateTime(mEnd, false));
        // Checking the box rounds each of the model's reminders to whole days; unchecking leaves
        // the reminders as they are. Without a model, only the times are reformatted.
        mAllDayView.setOnCheckedChangeListener((b, checked) -> {
            if (mModel != null) {
                if (checked) {
                    // a timed reminder becomes the all-day choice it is saved and read back as (15 minutes: On the day)
                    int minuteOfDay = EventAlarmSettings.allDayReminderMinute(mContext);
                    // The offset is subtracted, then the value is rounded up to a multiple of 1440
                    // minutes by adding 1439 before integer division. With an offset of 540, a 15
                    // minute reminder gives 914 / 1440 = 0, and 2000 gives 2899 / 1440 = 2, so
                    // 2880.
                    for (Reminder r : mModel.getEx().getReminders()) {
                        r.setMinutes((r.getMinutes() - minuteOfDay + 1439) / 1440 * 1440);
                    }
                }
                mRemindersView.setText(ReminderTextFormatter.format(mContext, mModel.getEx().getReminders(), checked));
            }
            updateTimes();
        });
        mRemindersView.setOnClickListener(v -> openReminders());
        mRepeatView.setOnClickListener(v -> pickRepeat());
        mRepeatEndView.setOnClickListener(v -> pickRepeatEnd());
    }

    public void setCalendarAccountChangedListener(CalendarAccountChangedListener listener) {
        mCalendarListener = listener;
    }

    public void initCalendarsSpinner(Cursor cursor, int position) {
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(mContext, android.R.layout.simple_spinner_item, cursor,
                new String[]{android.provider.CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCalendarsSpinner.setAdapter(adapter);
        setCalendarSpinnerSelection(position);
        mCalendarsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The listener gets the cursor's second column as the account name. If
                // moveToPosition fails, nothing is told.
                if (mCalendarListener != null && cursor.moveToPosition(pos)) {
                    mCalendarListener.onCalendarAccountChanged(cursor.getString(1), pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setCalendarSpinnerSelection(int position) {
        // A negative position leaves the current selection as it is.
        if (position >= 0) {
            mCalendarsSpinner.setSelection(position);
        }
    }

    /** Shows the model; with onlyReminders, just its reminders (after the reminder editor answered). */
    public void setModel(Event model, boolean onlyReminders) {
        // The model is stored before the null check. A null model therefore clears it, after which
        // fillModelFromUI returns false and openReminders does nothing.
        mModel = model;
        if (model == null) {
            return;
        }
        // The reminder text is refreshed in both modes, formatted as all-day or timed by the
        // model's flag.
        mRemindersView.setText(ReminderTextFormatter.format(mContext, model.getEx().getReminders(), model.isAllDay()));
        if (onlyReminders) {
            return;
        }
        mTitleTextView.setText(model.getTitle());
        mLocationView.setText(model.getLocation());
        mDescriptionView.setText(model.getDescription());
        mStart.setTimeInMillis(model.getStartTimeMillis());
        // Stored all-day ends are exclusive, so one day is taken off to show the last day, and
        // Math.max keeps it from falling before the start. A one-day event stored from day 1
        // midnight to day 2 midnight shows day 1 as both start and end.
        mEnd.setTimeInMillis(model.isAllDay() ? Math.max(model.getEndTimeMillis() - DateUtils.DAY_IN_MILLIS,
                model.getStartTimeMillis()) : model.getEndTimeMillis());
        // setChecked runs the all-day listener when the state changes, so loading an all-day model
        // into an unchecked box also rounds its reminders.
        mAllDayView.setChecked(model.isAllDay());
        String rrule = model.getEx().getRrule();
        if (!TextUtils.isEmpty(rrule)) {
            EventRecurrence recurrence = new EventRecurrence();
            recurrence.parse(rrule);
            mRepeatSchema = RepeatSchema.fromEventRecurrence(recurrence);
            mRepeatEndSchema = RepeatEndSchema.fromEventRecurrence(recurrence);
        }
        updateTimes();
        updateRepeat();
    }

    /** An edit of one occurrence cannot change the repeat. */
    public void setModification(int modification) {
        // For MODIFY_SELECTED the whole repeat group, rule and end alike, is hidden.
        mRepeatGroup.setVisibility(modification == EditEventHelper.MODIFY_SELECTED ? View.GONE : View.VISIBLE);
    }

    public boolean fillModelFromUI() {
        if (mModel == null) {
            return false;
        }
        // Text fields are trimmed before they are stored.
        mModel.setTitle(mTitleTextView.getText().toString().trim());
        mModel.setLocation(mLocationView.getText().toString().trim());
        mModel.setDescription(mDescriptionView.getText().toString().trim());
        boolean allDay = mAllDayView.isChecked();
        mModel.setAllDay(allDay);
        if (allDay) {
            // An all-day event is stored from its start day's local midnight to the midnight after
            // its last day. Math.max keeps that end at least one day after the start.
            mModel.setStartTimeMillis(midnight(mStart));
            mModel.setEndTimeMillis(Math.max(midnight(mEnd), midnight(mStart)) + DateUtils.DAY_IN_MILLIS);
        } else {
            mModel.setStartTimeMillis(mStart.getTimeInMillis());
            // A timed end earlier than the start is stored as the start, which gives zero length.
            mModel.setEndTimeMillis(Math.max(mEnd.getTimeInMillis(), mStart.getTimeInMillis()));
        }
        // The end choice is applied to the rule text only when there is a rule. With no schema,
        // the model's rule is set to null.
        mModel.getEx().setRrule(mRepeatSchema == null ? null : mRepeatEndSchema.applyTo(mRepeatSchema.toRrule()));
        return true;
    }

    /** Whether anything was typed: a title, a place or a description. */
    public boolean isNotEmptyEvent() {
        return mTitleTextView.getText().toString().trim().length() > 0
                || mLocationView.getText().toString().trim().length() > 0
                || mDescriptionView.getText().toString().trim().length() > 0;
    }

    public void dismissDialogs() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** A choice from the repeat picker: 0 none, else the schema of "every day/week/month/year". */
    public void setRepeatSelection(int index, RepeatSchema schema) {
        // Index 0 is the picker's "none" entry, whatever schema comes with it.
        mRepeatSchema = index == 0 ? null : schema;
        updateRepeat();
    }

    /** A custom rule from the custom repeat screen. */
    public void setRepeatSchema(RepeatSchema schema) {
        mRepeatSchema = schema;
        updateRepeat();
    }

    public void setRepeatEndSchema(RepeatEndSchema schema) {
        mRepeatEndSchema = schema;
        updateRepeat();
    }

    private static long midnight(Calendar c) {
        // Works on a clone so the caller's calendar keeps its time; midnight is taken in that
        // calendar's own zone.
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private void updateTimes() {
        // All-day events show dates only; timed events add the time.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                | (mAllDayView.isChecked() ? 0 : DateUtils.FORMAT_SHOW_TIME);
        mStartView.setText(DateUtils.formatDateTime(mContext, mStart.getTimeInMillis(), flags));
        mEndView.setText(DateUtils.formatDateTime(mContext, mEnd.getTimeInMillis(), flags));
    }

    private void updateRepeat() {
        if (mRepeatSchema == null) {
            mRepeatView.setText(R.string.event_repeat_none);
            mRepeatEndView.setVisibility(View.GONE);
            return;
        }
        // The rule text is parsed back into an EventRecurrence and given the current start as its
        // start date before the summary is formatted.
        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(mRepeatSchema.toRrule());
        com.miui.calendar.util.EventQuery start = new com.miui.calendar.util.EventQuery(null);
        start.set(mStart.getTimeInMillis());
        recurrence.startDate = start;
        mRepeatView.setText(RecurrenceFormatter.getRepeatSummary(mContext.getResources(), recurrence));
        mRepeatEndView.setVisibility(View.VISIBLE);
        mRepeatEndView.setText(mRepeatEndSchema.getRepeatEndString(mContext));
    }

    private void pickDateTime(Calendar which, boolean isStart) {
        // The date is picked first, and a timed event then gets a time picker. The length is
        // measured when the date is chosen, before which changes.
        mDialog = new DatePickerDialog(mContext, (p, y, m, d) -> {
            long length = mEnd.getTimeInMillis() - mStart.getTimeInMillis();
            if (mAllDayView.isChecked()) {
                // For an all-day event only the date changes; the time of day in which stays as it
                // was.
                which.set(y, m, d);
                afterPick(isStart, length);
                return;
            }
            // The date is applied only once a time is also picked, so cancelling the time picker
            // leaves which unchanged.
            mDialog = new TimePickerDialog(mContext, (t, h, min) -> {
                which.set(y, m, d);
                which.set(Calendar.HOUR_OF_DAY, h);
                which.set(Calendar.MINUTE, min);
                which.set(Calendar.SECOND, 0);
                which.set(Calendar.MILLISECOND, 0);
                afterPick(isStart, length);
            }, which.get(Calendar.HOUR_OF_DAY), which.get(Calendar.MINUTE), true);
            mDialog.show();
        }, which.get(Calendar.YEAR), which.get(Calendar.MONTH), which.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    /** A new start keeps the length; an end before the start moves to an hour after it. */
    private void afterPick(boolean isStart, long length) {
        // Moving the start carries the end along: with start 10:00 and end 11:00, a new start of
        // 14:00 gives an end of 15:00.
        if (isStart) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis() + length);
        } else if (mEnd.before(mStart)) {
            // An end before the start becomes the start plus one hour for a timed event. For an
            // all-day event it becomes the start itself, so both show the same day.
            mEnd.setTimeInMillis(mStart.getTimeInMillis() + (mAllDayView.isChecked() ? 0 : HOUR));
        }
        updateTimes();
    }

    private void openReminders() {
        if (mModel == null) {
            return;
        }
        // The reminder screen gets plain minute values, the event id and the checkbox's all-day
        // state rather than the model's.
        ArrayList<Integer> minutes = new ArrayList<>();
        for (Reminder r : mModel.getEx().getReminders()) {
            minutes.add(r.getMinutes());
        }
        Intent intent = new Intent(mContext, NewEditReminderActivity.class);
        intent.putExtra(NewEditReminderActivity.EXTRA_EVENT_ID, mModel.getId());
        intent.putIntegerArrayListExtra(NewEditReminderActivity.EXTRA_REMINDERS, minutes);
        intent.putExtra(NewEditReminderActivity.EXTRA_ALLDAY, mAllDayView.isChecked());
        mFragment.startActivity(intent);
    }

    /** The repeat picker: its answer comes back as a RepeatDoneEvent on the bus. */
    private void pickRepeat() {
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.event_repeat_label)
                .setItems(R.array.event_repeat_labels, (d, index) -> {
                    // Entry 5 opens the custom screen. The other entries post their choice: entry
                    // 0 with no schema, and entry i with the schema for frequency i − 1.
                    if (index == CUSTOM_REPEAT_INDEX) {
                        pickCustomRepeat();
                    } else {
                        CalendarEvent.post(new CalendarEvent.RepeatDoneEvent(index, index == 0 ? null
                                : schemaFor(index - 1)));
                    }
                })
                .show();
    }

    /** The custom repeat screen, opened on the rule as it is; its answer comes back as a RepeatCustomDoneEvent. */
    private void pickCustomRepeat() {
        Intent intent = new Intent(mContext, CustomRepeatActivity.class);
        // The screen gets the start time, and it gets the current rule as JSON only when one
        // exists.
        intent.putExtra(CustomRepeatActivity.EXTRA_EVENT_TIME, mStart.getTimeInMillis());
        if (mRepeatSchema != null) {
            intent.putExtra(CustomRepeatActivity.EXTRA_CUSTOM_REPEAT_JSON, mRepeatSchema.toJsonString());
        }
        mFragment.startActivity(intent);
    }

    /** The last entry of the repeat picker: a rule of one's own. */
    private static final int CUSTOM_REPEAT_INDEX = 5;

    private RepeatSchema schemaFor(int frequency) {
        // Only a weekly rule gets a weekday. Calendar counts Sunday as 1, so subtracting one gives
        // 0 for Sunday and 1 for Monday; the interval is always 1.
        Integer[] weekDays = frequency == RepeatSchema.WEEKLY ? new Integer[]{mStart.get(Calendar.DAY_OF_WEEK) - 1}
                : null;
        return new RepeatSchema(frequency, 1, weekDays, null, null, null);
    }

    /** The repeat-end picker: forever, ten times, or until a date; answered as a RepeatEndDoneEvent. */
    private void pickRepeatEnd() {
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.event_repeat_end_label)
                .setItems(R.array.event_repeat_end_labels, (d, index) -> {
                    // The picker's entries are matched against RepeatEndSchema's constants, so its
                    // order must follow them.
                    if (index == RepeatEndSchema.UNTIL) {
                        // The date picker opens one month after the start, and the until time
                        // becomes the last second of the picked day.
                        Calendar until = (Calendar) mStart.clone();
                        until.add(Calendar.MONTH, 1);
                        mDialog = new DatePickerDialog(mContext, (p, y, m, day) -> {
                            until.set(y, m, day, 23, 59, 59);
                            CalendarEvent.post(new CalendarEvent.RepeatEndDoneEvent(
                                    new RepeatEndSchema(RepeatEndSchema.UNTIL, until.getTimeInMillis(), 0)));
                        }, until.get(Calendar.YEAR), until.get(Calendar.MONTH), until.get(Calendar.DAY_OF_MONTH));
                        mDialog.show();
                    } else {
                        // Any other entry posts its index as the end type, with a count of 10 for
                        // COUNT and 0 otherwise.
                        CalendarEvent.post(new CalendarEvent.RepeatEndDoneEvent(new RepeatEndSchema(index, 0,
                                index == RepeatEndSchema.COUNT ? 10 : 0)));
                    }
                })
                .show();
    }
}
