/*
 * Runs the shared lifecycle of an event editor fragment. When its view is created it builds the
 * model from the intent and hands it to the subclass through onModelReady. It then loads the
 * calendar list, picks the event's calendar around onCalendarsReady, and finally calls onVisible.
 * Subclasses supply the view-specific steps through the abstract hooks and share the model, the
 * loaded original, the calendars cursor and the chosen scope of a recurring edit through protected
 * fields. Saving goes through prepareForSave, which pulls the view's values into the model, and
 * then Done, which writes them with EditEventHelper and closes the activity.
 */
package com.android.calendar.event;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import eventdata.EventDataLoader;

/**
 * What every event editor does around its view: reads the event (or starts a new one) from the intent, lists the
 * calendars, asks which occurrences an edit of a recurring event changes, and saves.
 */
public abstract class BaseEditFragment extends Fragment {
    private static final String TAG = "Cal:D:BaseEditFragment";
    /**
     * Codes for Done.setDoneCode; any code other than DONE_SAVE only finishes the activity.
     */
    protected static final int DONE_CANCEL = 1;
    protected static final int DONE_SAVE = 2;

    /**
     * The intent the editor was started with; loadModel reads the event uri, the action and the
     * extras from it.
     */
    protected final Intent mIntent;
    /**
     * For an existing event this is loaded for the opened occurrence (begin..end), while
     * mOriginalModel is the same event loaded with null begin and end; mOriginalModel stays null
     * for a new event, and prepareForSave and Done rely on that null to tell a new event from an
     * edit.
     */
    protected Event mModel;
    protected Event mOriginalModel;
    /**
     * The first column is read as the calendar id and the second as its display name; closed in
     * onDestroyView.
     */
    protected Cursor mCalendarsCursor;
    /**
     * Row of the event's calendar in mCalendarsCursor, -1 until loadCalendars finds one.
     */
    protected int mCalendarsPosition = -1;
    /**
     * The scope picked in displayEditWhichDialog (1 this occurrence, 2 following, 3 all); while it
     * stays uninitialized, Done saves with MODIFY_ALL.
     */
    protected int mModification = EditEventHelper.MODIFY_UNINITIALIZED;
    protected boolean mSaveOnDetach = true;
    protected final Done mDone = new Done();
    /** The begin of the occurrence opened for editing (the series' own start for a new event). */
    protected long mBegin;

    public BaseEditFragment(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failed load closes the activity before any hook runs, so onModelReady never sees a
        // missing model.
        if (!loadModel()) {
            requireActivity().finish();
            return;
        }
        // Order matters: loadCalendars reads the model's calendar id, so the model must exist
        // first.
        onModelReady();
        loadCalendars();
        onVisible();
    }

    /**
     * Sets mModel and mBegin from the intent and returns false only when an edited event can't be
     * loaded; absent begin and end extras read as 0.
     */
    private boolean loadModel() {
        Uri uri = mIntent.getData();
        long begin = mIntent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        long end = mIntent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
        // Only ACTION_EDIT with a uri of at least two segments, the last being the event id, opens
        // an existing event; anything else creates a new one.
        if (uri != null && Intent.ACTION_EDIT.equals(mIntent.getAction()) && uri.getPathSegments().size() >= 2) {
            long id = Long.parseLong(uri.getLastPathSegment());
            mOriginalModel = EventDataLoader.loadAgendaEvent(requireContext(), id, null, null);
            mModel = EventDataLoader.loadAgendaEvent(requireContext(), id, begin, end);
            if (mModel == null || mOriginalModel == null) {
                Logger.w(TAG, "no event " + id);
                return false;
            }
            // Without a begin extra the occurrence is taken to be the series' first, so begin 0
            // gives the stored start.
            mBegin = begin > 0 ? begin : mOriginalModel.getEx().getStart();
            return true;
        }
        mModel = newEventInstance();
        if (begin <= 0) {
            // The next full hour, for an hour.
            Calendar next = Calendar.getInstance();
            // Truncating to the hour and then adding one gives the next full hour, e.g. 10:25:40
            // becomes 11:00:00, and exactly 10:00 also becomes 11:00.
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            next.add(Calendar.HOUR_OF_DAY, 1);
            begin = next.getTimeInMillis();
        }
        // An end that is missing or not after begin becomes one hour later, e.g. begin 11:00 with
        // end 0 gives 12:00.
        if (end <= begin) {
            end = begin + 3600000L;
        }
        mModel.setStartTimeMillis(begin);
        mModel.setEndTimeMillis(end);
        mModel.setAllDay(mIntent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        mModel.setTitle(mIntent.getStringExtra(CalendarContract.Events.TITLE));
        mModel.setLocation(mIntent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        mModel.setDescription(mIntent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // the settings screen's default reminder, in minutes before the start ("-1": none)
        int reminderMinutes = Integer.parseInt(GeneralPreferences.getSharedPreference(requireContext(),
                "preferences_default_reminder", getString(R.string.preferences_default_reminder_default_value)));
        // Only a non-negative value adds a reminder, and the list set here replaces the model's
        // reminders with that single alert.
        if (reminderMinutes >= 0) {
            Reminder reminder = new Reminder();
            reminder.setMinutes(reminderMinutes);
            reminder.setMethod(CalendarContract.Reminders.METHOD_ALERT);
            ArrayList<Reminder> reminders = new ArrayList<>();
            reminders.add(reminder);
            mModel.getEx().setReminders(reminders);
        }
        mBegin = begin;
        return true;
    }

    /**
     * Starts from the default calendar's row; a row whose id matches the model's calendar id
     * overrides it, and if none matches, the default row is kept.
     */
    private void loadCalendars() {
        mCalendarsCursor = EventDataLoader.queryAllCalendars(requireContext());
        mCalendarsPosition = com.android.calendar.common.Utils.getDefaultCalendarPosition(requireContext(),
                mCalendarsCursor);
        // Rewinds to before the first row so the scan sees every row, whatever position the
        // default lookup left.
        mCalendarsCursor.moveToPosition(-1);
        long calendarId = mModel.getEx().getCalendarId();
        while (mCalendarsCursor.moveToNext()) {
            if (mCalendarsCursor.getLong(0) == calendarId) {
                mCalendarsPosition = mCalendarsCursor.getPosition();
            }
        }
        // onCalendarsReady runs with mCalendarsPosition chosen but the cursor still past the last
        // row after the scan, and before the model takes the chosen calendar.
        onCalendarsReady();
        // With no default and no match the position stays negative and the model keeps the
        // calendar it was loaded with.
        if (mCalendarsPosition >= 0) {
            mCalendarsCursor.moveToPosition(mCalendarsPosition);
            updateCalendarAccountName();
        }
    }

    /** Puts the event in the calendar the cursor is on. */
    protected void updateCalendarAccountName() {
        // Does nothing unless the cursor sits on a row, so callers must move it first, as
        // loadCalendars does.
        if (mModel == null || mCalendarsCursor == null || mCalendarsCursor.isBeforeFirst()
                || mCalendarsCursor.isAfterLast()) {
            return;
        }
        mModel.getEx().setCalendarId(mCalendarsCursor.getLong(0));
        mModel.getEx().setCalendarDisplayName(mCalendarsCursor.getString(1));
    }

    /** Asks whether the edit changes this occurrence, it and the following ones, or all; back leaves the editor. */
    protected void displayEditWhichDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.event_edit_which_title)
                .setItems(R.array.event_edit_which_labels, (d, which) -> {
                    // The list index is 0-based while the MODIFY_ values start at 1, so index 0
                    // maps to MODIFY_SELECTED and index 2 to MODIFY_ALL.
                    mModification = which + 1;
                    onModificationChanged();
                })
                .setOnCancelListener(d -> requireActivity().finish())
                .show();
    }

    /**
     * Takes the view's values into the model; a new event with nothing in it is not saved. Returns whether to save.
     */
    protected boolean prepareForSave() {
        // The subclass fills the model first; a false return stops the save without any message.
        if (!fillModelFromUI()) {
            return false;
        }
        // Only a new event is checked for emptiness, so an edited event is saved even when
        // cleared; the empty case finishes the activity itself and returns false so the caller
        // does not save.
        if (mOriginalModel == null && !isNotEmptyEvent()) {
            Toast.makeText(requireContext(), R.string.event_empty_not_saved, Toast.LENGTH_SHORT).show();
            requireActivity().finish();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view is destroyed before loadCalendars ran, e.g. after loadModel failed.
        if (mCalendarsCursor != null) {
            mCalendarsCursor.close();
        }
    }

    /**
     * Runs last in onViewCreated; a no-op by default.
     */
    public void onVisible() {
    }

    public boolean useCustomCalendar() {
        return false;
    }

    /**
     * Called once mModel, mOriginalModel and mBegin are set, before the calendars are loaded.
     */
    protected abstract void onModelReady();

    protected abstract void onCalendarsReady();

    protected abstract void onCalendarSelectedByActionBar();

    /**
     * Called after the user picks a scope, with mModification already updated.
     */
    protected abstract void onModificationChanged();

    /**
     * Copies the view's values into mModel; false makes prepareForSave stop.
     */
    protected abstract boolean fillModelFromUI();

    /**
     * Consulted only for new events, to decide whether saving is worthwhile.
     */
    protected abstract boolean isNotEmptyEvent();

    /**
     * Supplies the empty model for a new event, before loadModel sets its times, text and
     * reminder.
     */
    protected abstract Event newEventInstance();

    /** Ends the editor: code 2 saves the model, 1 leaves it. */
    protected class Done implements Runnable {
        /**
         * Starts at 0, which matches neither code's save path and so only finishes the activity.
         */
        private int mCode;

        public void setDoneCode(int code) {
            mCode = code;
        }

        @Override
        public void run() {
            // The fragment may already be detached when this runs; then nothing is saved.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (mCode == DONE_SAVE) {
                int modification = mModification == EditEventHelper.MODIFY_UNINITIALIZED
                        ? EditEventHelper.MODIFY_ALL : mModification;
                long id = new EditEventHelper(activity).saveEvent(mModel, mOriginalModel, mBegin, modification);
                // A failed save returns -1; the editor stays open with a toast, so the edits are
                // not lost.
                if (id < 0) {
                    Toast.makeText(activity, R.string.event_save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Other views are notified only after a successful save; a cancel finishes without
                // posting.
                CalendarEvent.post(new CalendarEvent.EventChangedEvent());
            }
            activity.finish();
        }
    }

    /** The calendars a spinner offers: each row shows the calendar's display name. */
    public static class CalendarsAdapter extends android.widget.SimpleCursorAdapter {
        /**
         * Binds the display-name column to text1 with flags 0, so the adapter does not watch or
         * requery the cursor itself.
         */
        public CalendarsAdapter(android.content.Context context, android.database.Cursor cursor) {
            super(context, android.R.layout.simple_spinner_item, cursor,
                    new String[]{android.provider.CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                    new int[]{android.R.id.text1}, 0);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
    }
}
