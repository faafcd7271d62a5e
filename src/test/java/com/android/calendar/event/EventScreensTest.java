/*
 * Drives the event screens through the same activity launches the app uses, over a recurring "gym"
 * series created fresh for each test. The series runs on Mondays and Wednesdays at 18:00 from the
 * coming Monday, four times, with a 10-minute reminder. Most tests tap the Wednesday row in the
 * home agenda to open its details. They then follow the started intents into the editor, reminder
 * picker, delete dialog or guest list, and check provider rows or the occurrences the loader
 * expands. Asynchronous loads are awaited by polling the main looper, and times are compared as
 * hours after the coming Monday's midnight.
 */
package com.android.calendar.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.v2.AgendaEventInfoFragment;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The event screens as the app opens them, over events in the calendar provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
    private Context mContext;
    private long mCalendarId;
    /**
     * Id of the recurring series. mBegin and mEnd below are the start and end of its Wednesday
     * occurrence, the one the details screen opens on.
     */
    private long mSeries;
    private long mBegin;
    private long mEnd;
    /**
     * Midnight of the coming Monday, the base of every time helper here.
     */
    private Calendar mMonday;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
        mCalendarId = CalendarData.calendar("Personal");
        // Mondays and Wednesdays from next Monday, four times, with a reminder 10 minutes before.
        mMonday = Calendar.getInstance();
        mMonday.set(Calendar.HOUR_OF_DAY, 0);
        mMonday.set(Calendar.MINUTE, 0);
        mMonday.set(Calendar.SECOND, 0);
        mMonday.set(Calendar.MILLISECOND, 0);
        // The do-while adds at least one day, so when run on a Monday the series starts a week
        // later, never today.
        do {
            mMonday.add(Calendar.DATE, 1);
        } while (mMonday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        mSeries = CalendarData.event(mCalendarId, "gym", at(0, 18), at(0, 19), "FREQ=WEEKLY;BYDAY=MO,WE;COUNT=4");
        ContentValues r = new ContentValues();
        r.put(CalendarContract.Reminders.EVENT_ID, mSeries);
        r.put(CalendarContract.Reminders.MINUTES, 10);
        r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // A reminder row on the series gives every occurrence "10 minutes before".
        mContext.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r);
        // Day 2 at 18:00 is the Wednesday, the second occurrence.
        mBegin = at(2, 18).getTimeInMillis();
        mEnd = at(2, 19).getTimeInMillis();
    }

    /** A time days after next Monday. */
    private Calendar at(int days, int hour) {
        // The Monday is cloned so the shared field never changes. For example, at(2, 18) is
        // Wednesday 18:00 and at(0, 0) is the Monday's midnight.
        Calendar c = (Calendar) mMonday.clone();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    /**
     * Polls up to 300 times, running pending main-looper work and sleeping 10 ms between checks,
     * which gives background loads roughly 3 s. The final assertion fails the test if the
     * condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A finger's tap on the view: down and up at its centre, sent to its window. */
    static void tap(View view) {
        // Idling first lets pending layout settle, so the measured location is current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share down time 0, and the event time is 50 ms times the action code. So
            // down lands at 0 ms and up at 50 ms, both at the view's centre in window coordinates.
            MotionEvent e = MotionEvent.obtain(0, 50L * action, action, at[0] + view.getWidth() / 2f,
                    at[1] + view.getHeight() / 2f, 0);
            // Sent from the root so the hierarchy's own hit-testing picks the target, as for a
            // real finger.
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Idles again so that work posted by the up event, such as click handling, runs before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The details of the Wednesday occurrence, opened by tapping its row in the home screen's agenda list. */
    private EventInfoActivity openDetails() {
        com.android.calendar.common.Utils.setCurrentViewType(mContext, 1);
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        waitFor(() -> {
            ListView list = home.findViewById(R.id.list);
            // The list is measured and laid out at 1080 by 20000 pixels on each poll so that it
            // creates child views for its rows. Without a layout it has no children to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return row(list, 1) != null;
        });
        // Row 1 is the second "gym" row, the Wednesday occurrence.
        row(home.findViewById(R.id.list), 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether it names
        // the class or only an action and data.
        assertEquals(EventInfoActivity.class.getName(),
                mContext.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        EventInfoActivity a = Robolectric.buildActivity(EventInfoActivity.class, intent).setup().get();
        // The title appears only after the event loads, hence the wait.
        waitFor(() -> a.findViewById(R.id.title) != null && text(a, R.id.title).equals("gym"));
        return a;
    }

    /** The nth agenda row of the "gym" event. */
    private static View row(ListView list, int nth) {
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.agenda_title);
            // The post-increment compares before counting, so nth 0 is the first matching row and
            // 1 the second.
            if (title != null && "gym".contentEquals(title.getText()) && seen++ == nth) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The occurrences from day to day (counted from next Monday), as title@hours after next Monday. */
    private List<String> instances(int fromDay, int toDay) {
        List<String> out = new ArrayList<>();
        // The day count is inclusive, so instances(0, 2) loads three days.
        for (Event e : EventLoaderThreadPool.loadEvents(mContext, TimeUtils.getJulianDay(at(fromDay, 0)),
                toDay - fromDay + 1, null)) {
            // Whole hours after Monday midnight: 18 is Monday 18:00 and 66 = 2 × 24 + 18 is
            // Wednesday. Likewise 186 and 234 are the next Monday and Wednesday.
            out.add(e.getTitle() + "@" + (e.getStartTimeMillis() - mMonday.getTimeInMillis()) / 3600000);
        }
        return out;
    }

    @Test
    public void detailsShowTheEventAndTheAlarmSwitchSavesThisOccurrence() {
        EventInfoActivity a = openDetails();
        // The repeat line joins the rule's summary with its count.
        assertEquals("Weekly on Monday,Wednesday; 4 times", text(a, R.id.repeat));
        assertEquals("10 minutes before", text(a, R.id.reminders));
        assertEquals("Personal", text(a, R.id.calendar_name));
        ((CompoundButton) a.findViewById(R.id.alarm_switch)).setChecked(true);
        // The occurrence becomes an exception with an alarm reminder, and the screen reopens on it.
        waitFor(() -> {
            // The fragment is fetched again on each poll because it is replaced when the screen
            // reopens on the exception.
            AgendaEventInfoFragment f = (AgendaEventInfoFragment) a.getSupportFragmentManager().getFragments().get(0);
            // The exception is found by the series id and the original start of the Wednesday
            // occurrence.
            long exception = EditEventHelper.findExceptionId(mContext, mSeries, mBegin);
            return exception > 0 && f.getEvent() != null && f.getEvent().getId() == exception;
        });
        // The reopened screen shows the switch still on, now for the exception.
        assertTrue(((CompoundButton) a.findViewById(R.id.alarm_switch)).isChecked());
        long exception = EditEventHelper.findExceptionId(mContext, mSeries, mBegin);
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.METHOD}, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(exception)}, null)) {
            assertTrue(c.moveToFirst());
            // The exception carries its own reminder with the alarm method.
            assertEquals(CalendarContract.Reminders.METHOD_ALARM, c.getInt(0));
        }
        // The exception takes the occurrence's place at the same time, so there is still one event
        // at hour 66, not two.
        assertEquals("[gym@18, gym@66]", instances(0, 2).toString());
    }

    @Test
    public void editOnlyThisOccurrenceWithNewRemindersFromTheReminderEditor() {
        EventInfoActivity details = openDetails();
        details.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        // The editor is built from the intent the details screen started.
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, edit).setup().get();
        // A recurring event asks which occurrences the edit changes: only this one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) editor.findViewById(R.id.title)).setText("swim");
        // The reminders field starts a picker activity whose choice returns to this editor.
        editor.findViewById(R.id.reminders).performClick();
        Intent reminders = shadowOf(editor).getNextStartedActivity();
        NewEditReminderActivity picker = Robolectric.buildActivity(NewEditReminderActivity.class, reminders)
                .setup().get();
        ListView list = picker.findViewById(R.id.reminder_list);
        // These are positions in the picker's list. After the change, the editor's summary shows
        // the single choice left checked.
        list.setItemChecked(2, false);
        list.setItemChecked(4, true);
        // Done hands the checked reminders back to the editor.
        picker.findViewById(R.id.reminder_done).performClick();
        assertEquals("30 minutes before", text(editor, R.id.reminders));
        // Saving with the only-this scope finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertTrue(editor.isFinishing());
        // Over ten days only the Wednesday at hour 66 becomes "swim"; the other three keep the
        // series' title.
        assertEquals("[gym@18, swim@66, gym@186, gym@234]", instances(0, 9).toString());
    }

    @Test
    public void newEventIsSavedWithItsTitleAndAnEmptyOneIsNot() {
        long begin = at(1, 9).getTimeInMillis();
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        // The editor starts at day 1, 9:00, taken from the begin-time extra.
        EditEventActivity empty = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        // With an empty title, done closes the editor without writing an event, so days 0 and 1
        // still hold only the Monday gym occurrence.
        shadowOf(empty).clickMenuItem(R.id.action_done);
        assertTrue(empty.isFinishing());
        assertEquals("[gym@18]", instances(0, 1).toString());

        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        ((EditText) editor.findViewById(R.id.title)).setText("dentist");
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // The new event sits at hour 33 = 24 + 9, day 1 at 9:00.
        assertEquals("[gym@18, dentist@33]", instances(0, 1).toString());
    }

    /** A start picked in the editor opened at a time with seconds (as new-event buttons open it) is saved on its minute. */
    @Test
    public void pickedStartIsSavedOnAWholeMinute() {
        // at(1, 9) has zero seconds, so 55 s 313 ms are set on top to give an opening time with
        // seconds.
        Calendar opened = at(1, 9);
        opened.set(Calendar.SECOND, 55);
        opened.set(Calendar.MILLISECOND, 313);
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, opened.getTimeInMillis());
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        ((EditText) editor.findViewById(R.id.title)).setText("dentist");
        // The start field opens a dialog whose positive button leads on to a time picker.
        tap(editor.findViewById(R.id.start_time));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:00 is set through the dialog's own update method.
        time.updateTime(15, 0);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(editor).clickMenuItem(R.id.action_done);
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + "=?",
                new String[]{"dentist"}, null)) {
            assertTrue(c.moveToFirst());
            // The stored start must equal day 1 at 15:00 exactly, with the opening time's seconds
            // and milliseconds dropped.
            assertEquals(at(1, 15).getTimeInMillis(), c.getLong(0));
        }
    }

    /** Ticking All day turns the default "15 minutes before" into "On the day": shown, stored and rung at 8:00. */
    @Test
    public void allDayTickMakesTheDefaultReminderOnTheDayAtTheSetTime() {
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, at(0, 9).getTimeInMillis());
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        // A timed new event opens with a 15-minute default reminder.
        assertEquals("15 minutes before", text(editor, R.id.reminders));
        ((EditText) editor.findViewById(R.id.title)).setText("trip");
        // Tapped like a finger so the all-day toggle's listener runs and rewrites the default
        // reminder.
        tap(editor.findViewById(R.id.is_all_day));
        assertEquals("On the day", text(editor, R.id.reminders));
        tap(editor.findViewById(R.id.reminders));
        NewEditReminderActivity picker = Robolectric.buildActivity(NewEditReminderActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The picker opens with just the one choice checked.
        assertEquals(1, ((ListView) picker.findViewById(R.id.reminder_list)).getCheckedItemCount());
        shadowOf(editor).clickMenuItem(R.id.action_done);
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, null, null, CalendarContract.Reminders.MINUTES)) {
            assertTrue(c.moveToFirst());
            // The reminder is stored as -8 × 60 = -480 minutes, which the next assertion ties to
            // an alarm at 8:00 on the event's day.
            assertEquals(-8 * 60, c.getInt(0));
        }
        // The alarm manager's next alarm is day 0 at 8:00.
        assertEquals(at(0, 8).getTimeInMillis(), shadowOf(mContext.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** The editor on a new all-day event: titled as new, its end on its start's day. */
    @Test
    public void newAllDayEventEndsOnItsStartDay() {
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, at(4, 0).getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        // The screen title is the new-event string.
        assertEquals(mContext.getString(R.string.event_new_title), editor.getTitle().toString());
        // The end field shows the same date text as the start rather than the next day.
        assertEquals(text(editor, R.id.start_time), text(editor, R.id.end_time));
    }

    @Test
    public void deleteOnlyThisOccurrence() {
        EventInfoActivity details = openDetails();
        details.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The delete dialog for a recurring event offers three scopes, and item 0 removes only
        // this occurrence.
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertTrue(details.isFinishing());
        // Only the Wednesday at hour 66 is gone; the other three remain.
        assertEquals("[gym@18, gym@186, gym@234]", instances(0, 9).toString());
    }

    @Test
    public void guestsListAndInvitationResponse() {
        // Two accepted attendees are added to the series row, so the Wednesday occurrence lists
        // them.
        for (String name : new String[]{"Ann", "Bob"}) {
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Attendees.EVENT_ID, mSeries);
            v.put(CalendarContract.Attendees.ATTENDEE_NAME, name);
            v.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
            mContext.getContentResolver().insert(CalendarContract.Attendees.CONTENT_URI, v);
        }
        EventInfoActivity details = openDetails();
        assertEquals("2 guests", text(details, R.id.attendees));
        // The decline is written to the series row itself, which is checked by its id.
        details.findViewById(R.id.response_no).performClick();
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.SELF_ATTENDEE_STATUS}, CalendarContract.Events._ID + "=?",
                new String[]{String.valueOf(mSeries)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED, c.getInt(0));
        }
        details.findViewById(R.id.attendees).performClick();
        AttendeesActivity guests = Robolectric.buildActivity(AttendeesActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView list = guests.findViewById(R.id.attendees_list);
        // Each guest shows its name plus status, with Ann first, and both rows are listed.
        assertEquals("Ann (Going)", list.getAdapter().getItem(0));
        assertEquals(2, list.getCount());
    }
}
