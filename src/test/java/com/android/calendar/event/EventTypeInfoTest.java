/*
 * Opens the screens for birthdays, anniversaries and countdowns the way a user or another app
 * reaches them. It works over all-day rows created with their type number in the events table.
 * Rows are placed relative to today so the shown counts are fixed: two days ahead for the yearly
 * birthday and anniversary, five for the countdown. Most tests tap the row in the home agenda,
 * check that the started intent leads to the expected activity and wait for its title. They then
 * check the shown text and the provider rows changed by alarms, deletes and calendar moves.
 */
package com.android.calendar.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.anniversary.AnniversaryInfoActivity;
import com.android.calendar.common.ModuleSchema;
import com.android.calendar.countdown.CountdownInfoActivity;
import com.android.calendar.homepage.AllInOneActivity;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Birthdays, anniversaries and countdowns (event types 7, 8 and 9) opened from the home screen's agenda. */
@RunWith(RobolectricTestRunner.class)
public class EventTypeInfoTest {
    private Context mContext;
    private long mCalendarId;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
        mCalendarId = CalendarData.calendar("Personal");
    }

    /** An all-day event of the app's type on the local date days from today, years back. */
    private long typedEvent(String title, int type, int yearsBack, int days, String rrule) {
        // The date is taken in local time, then set as midnight UTC of that same calendar date,
        // yearsBack years earlier, so the all-day row lands on the intended day. With days 2 and
        // yearsBack 3, it is the date two days ahead, three years back, at 00:00 UTC.
        Calendar local = Calendar.getInstance();
        local.add(Calendar.DATE, days);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR) - yearsBack, local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.ALL_DAY, 1);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        v.put(CalendarContract.Events.DTSTART, utc.getTimeInMillis());
        // The tests below use 7, 8 and 9 here and reach a different screen for each.
        v.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, type);
        // A single event gets an end one day later. A recurring one gets its rule and a one-day
        // duration instead of an end.
        if (rrule == null) {
            v.put(CalendarContract.Events.DTEND, utc.getTimeInMillis() + 86400000L);
        } else {
            v.put(CalendarContract.Events.RRULE, rrule);
            v.put(CalendarContract.Events.DURATION, "P1D");
        }
        // The new row's id is parsed from the URI the insert returns.
        return ContentUris.parseId(mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
    }

    /** Taps the agenda row titled so in the home screen and opens the screen it starts. */
    private <T extends Activity> T openFromAgenda(String title, Class<T> expected, int titleId) {
        com.android.calendar.common.Utils.setCurrentViewType(mContext, 1);
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // A one-element array, because the polled lambda can only capture effectively final
        // locals. The null check below keeps the first matching row.
        View[] row = new View[1];
        EventScreensTest.waitFor(() -> {
            ListView list = home.findViewById(R.id.list);
            // Measured and laid out on each poll so the list has child rows to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.agenda_title);
                if (t != null && title.contentEquals(t.getText()) && row[0] == null) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Explicit intents name their class; implicit ones are resolved through the package
        // manager.
        assertEquals(expected.getName(), intent.getComponent() != null ? intent.getComponent().getClassName()
                : mContext.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Waits until the loaded title appears in the given view.
        EventScreensTest.waitFor(() -> screen.findViewById(titleId) != null
                && title.contentEquals(((TextView) screen.findViewById(titleId)).getText()));
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int alarmReminders(long eventId) {
        // Counts only this event's reminders that use the alarm method, so other reminder rows do
        // not change the result.
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.METHOD}, CalendarContract.Reminders.EVENT_ID + "=? AND "
                        + CalendarContract.Reminders.METHOD + "=?",
                new String[]{String.valueOf(eventId), String.valueOf(CalendarContract.Reminders.METHOD_ALARM)}, null)) {
            return c.getCount();
        }
    }

    /**
     * Native graphics mode makes the count view render real pixels for the bitmap check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anniversaryShowsItsYearsAndTheAlarmSavesAtOnce() {
        // Away from UTC, where the stored all-day date and the local day differ.
        TimeZone zone = TimeZone.getDefault();
        // The original zone is restored in finally so later tests run in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long id = typedEvent("Wedding", 8, 3, 2, "FREQ=YEARLY");
            // The stored start is recorded before any change and compared after the alarm toggles.
            long dtstart = dtstart(id);
            AnniversaryInfoActivity a = openFromAgenda("Wedding", AnniversaryInfoActivity.class, R.id.title_text);
            // The row's day is the third anniversary.
            assertEquals("3 years", text(a, R.id.count_down_text));
            // Once its reveal has run, the count is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // After 3 s of looper time the count's reveal has finished.
            TextView count = a.findViewById(R.id.count_down_text);
            Bitmap drawn = Bitmap.createBitmap(count.getWidth(), count.getHeight(), Bitmap.Config.ARGB_8888);
            count.draw(new Canvas(drawn));
            int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
            drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
            // At least one fully opaque pixel shows that the text is drawn, not still transparent.
            assertTrue(Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) == 255));
            assertEquals("Alarm off", text(a, R.id.alarm_text));
            a.findViewById(R.id.alarm_layout).performClick();
            // Each tap saves at once: on adds one alarm reminder and off removes it.
            assertEquals("Alarm on", text(a, R.id.alarm_text));
            assertEquals(1, alarmReminders(id));
            a.findViewById(R.id.alarm_layout).performClick();
            assertEquals(0, alarmReminders(id));
            // Toggling the alarm leaves the stored all-day start unchanged in this zone.
            assertEquals(dtstart, dtstart(id));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private long dtstart(long id) {
        try (Cursor c = mContext.getContentResolver().query(ContentUris.withAppendedId(
                CalendarContract.Events.CONTENT_URI, id), new String[]{CalendarContract.Events.DTSTART}, null, null,
                null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    /** A VIEW of an anniversary or a birthday without extras (as other apps send it) opens that type's screen. */
    @Test
    public void viewWithoutExtrasOpensTheTypesScreen() {
        long id = typedEvent("Wedding", 8, 3, 2, "FREQ=YEARLY");
        // The anniversary shows in EventInfoActivity itself, in the type's title view.
        EventInfoActivity a = Robolectric.buildActivity(EventInfoActivity.class, view(id)).setup().get();
        EventScreensTest.waitFor(() -> a.findViewById(R.id.title_text) != null
                && "Wedding".contentEquals(((TextView) a.findViewById(R.id.title_text)).getText()));

        EventInfoActivity b = Robolectric.buildActivity(EventInfoActivity.class,
                view(typedEvent("Ann", 7, 30, 2, "FREQ=YEARLY"))).setup().get();
        // For a birthday, EventInfoActivity finishes at once and starts the older screen by class
        // name.
        assertTrue(b.isFinishing());
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(EventInfoActivityOld.class.getName(), next.getComponent().getClassName());
        EventInfoActivityOld old = Robolectric.buildActivity(EventInfoActivityOld.class, next).setup().get();
        EventScreensTest.waitFor(() -> "Ann".equals(text(old, R.id.header_name)));
        // without a time, the coming birthday
        assertEquals("Day after tomorrow", text(old, R.id.desc));
        // The expected date is two days ahead in local time, the same day given to typedEvent.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // The header ends with " day, year" of the coming birthday, not the stored year thirty
        // years back.
        assertTrue(text(old, R.id.header_date).endsWith(" " + day.get(Calendar.DAY_OF_MONTH) + ", "
                + day.get(Calendar.YEAR)));
    }

    private static Intent view(long id) {
        // ACTION_VIEW on the event's content URI, with no extras.
        return new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
    }

    @Test
    public void countdownCountsTheDaysLeftAndDeletesFromTheHostMenu() {
        // The countdown is not recurring and lies five days ahead.
        long id = typedEvent("Exam", 9, 0, 5, null);
        CountdownInfoActivity a = openFromAgenda("Exam", CountdownInfoActivity.class, R.id.title_text);
        // Counted from the day selected at home (today).
        assertEquals("5 days", text(a, R.id.count_down_text));
        shadowOf(a).clickMenuItem(R.id.delete);
        // Confirms the delete dialog; the idle that follows runs the delete and the finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        try (Cursor c = mContext.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null, null, null)) {
            // The row is gone from the provider.
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void birthdayShowsWhenItIsAndTheServersActivitiesInOrder() {
        typedEvent("Ann", 7, 30, 2, "FREQ=YEARLY");
        // The user notice is marked agreed, and the region property and locale are set before the
        // screen opens. The finally block restores the locale and the region.
        UserNoticeUtil.setUserNoticeAgreed(mContext, true);
        System.setProperty("miui.region", "CN");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            EventInfoActivityOld a = openFromAgenda("Ann", EventInfoActivityOld.class, R.id.header_name);
            assertEquals("Day after tomorrow", text(a, R.id.desc));
            ListView list = a.findViewById(R.id.activity_list);
            // Waits for the activity list to fill with two entries, then checks the first by its
            // title.
            EventScreensTest.waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Order a cake", ((ModuleSchema) list.getAdapter().getItem(0)).title);
        } finally {
            Locale.setDefault(locale);
            System.clearProperty("miui.region");
        }
    }

    @Test
    public void changeCalendarMovesTheEventAndReopensIt() {
        // A second calendar, so the chooser has more than one entry.
        long work = CalendarData.calendar("Work");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        // A one-hour timed event tomorrow in the Personal calendar.
        long id = CalendarData.event(mCalendarId, "dentist", start, end, null);
        EventInfoActivity a = openFromAgenda("dentist", EventInfoActivity.class, R.id.title);
        a.findViewById(R.id.calendar_name).performClick();
        // As the checks below show, item 1 of the chooser is the Work calendar.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The screen shows the new calendar name only after it reloads, hence the wait.
        EventScreensTest.waitFor(() -> "Work".equals(text(a, R.id.calendar_name)));
        try (Cursor c = mContext.getContentResolver().query(ContentUris.withAppendedId(
                CalendarContract.Events.CONTENT_URI, id), new String[]{CalendarContract.Events.CALENDAR_ID},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            // The event row now points at the Work calendar.
            assertEquals(work, c.getLong(0));
        }
    }
}
