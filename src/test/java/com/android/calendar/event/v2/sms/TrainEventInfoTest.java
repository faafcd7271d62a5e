/*
 * Covers train-trip details, built from an ordinary event plus a JSON extended property, on a
 * phone-sized configuration. storeTrain writes such a trip relative to today and is public so
 * PopupCardTest reuses it. The tests open the trip either from the home agenda list or through an
 * ACTION_VIEW intent carrying event type 12. They then check the station rows, the alarm
 * confirmation and the reminders it writes, and the departed state while offline. waitFor polls
 * the main looper, and reminders() renders an event's reminder rows as "minutes:method" text for
 * comparison.
 */
package com.android.calendar.event.v2.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.calendar.common.event.loader.SmsEventLoader;
import com.android.calendar.event.EventInfoActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** A train trip read from a message, opened from the home agenda on a phone. */
@RunWith(RobolectricTestRunner.class)
public class TrainEventInfoTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        Hosts.register(RuntimeEnvironment.getApplication());
        // Both preferences are written before any activity is built in these tests.
        UserNoticeUtil.setUserNoticeAgreed(mContext, true);
        com.android.calendar.common.Utils.setCurrentViewType(mContext, 1);
    }

    @Test
    public void agendaOpensTheTrainWithTheServedStopsFromItsDeparture() {
        storeTrain(mContext, 1);
        com.android.calendar.common.Utils.setCurrentViewType(mContext, 1);
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        View[] row = new View[1];
        // The list is measured 20000 px tall so that many rows get laid out. Each pass scans every
        // child for the "Train G101" title and keeps the last match.
        waitFor(() -> {
            ListView list = home.findViewById(R.id.list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.agenda_title);
                if (title != null && "Train G101".contentEquals(title.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        // The row click only records an intent. That intent is replayed to build the details
        // activity directly.
        Intent intent = shadowOf(home).getNextStartedActivity();
        EventInfoActivity details = Robolectric.buildActivity(EventInfoActivity.class, intent).setup().get();

        ViewGroup stops = details.findViewById(R.id.info_container);
        // The null check allows polling before the container exists.
        waitFor(() -> stops != null && stops.getChildCount() == 3);
        // the served list starts at the departure; the arrival is marked and the stop after it greyed
        assertEquals("Jinan West", text(stops.getChildAt(0), R.id.station_name));
        assertEquals("Nanjing South", text(stops.getChildAt(1), R.id.station_name));
        // Only the arrival row shows its icon, and the stop after it gets the secondary text color
        // checked below.
        assertEquals(View.VISIBLE, stops.getChildAt(1).findViewById(R.id.icon).getVisibility());
        assertEquals(View.INVISIBLE, stops.getChildAt(2).findViewById(R.id.icon).getVisibility());
        assertEquals(mContext.getColor(R.color.station_text_secondary),
                ((TextView) stops.getChildAt(2).findViewById(R.id.station_name)).getCurrentTextColor());
        assertEquals("G101 Carriage 5 seat 8F second class", text(details.getWindow().getDecorView(), R.id.train_num_seat));
        assertEquals("2 hours 10 minutes", text(details.getWindow().getDecorView(), R.id.time_cost));
    }

    /** A train G101 21:00-23:10 the given days from today, Jinan West to Nanjing South, stored as the messaging app stores it. */
    public static long storeTrain(Context context, int days) {
        // The time is today plus days at 21:00. Seconds and milliseconds are left as they are;
        // arrival comes 130 minutes later, at 23:10 on the same day.
        Calendar dep = Calendar.getInstance();
        dep.add(Calendar.DATE, days);
        dep.set(Calendar.HOUR_OF_DAY, 21);
        dep.set(Calendar.MINUTE, 0);
        Calendar arr = (Calendar) dep.clone();
        arr.add(Calendar.MINUTE, 130);
        // Locale.US keeps the digits ASCII. The same day string serves for both depDate and
        // arrDate because the arrival falls on that day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dep.getTime());
        long id = CalendarData.event(CalendarData.calendar("Phone"), "Train G101", dep, arr, null);
        ContentValues typed = new ContentValues();
        // The column receives 12, the same number the tests pass as the event type.
        typed.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, 12);
        context.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                typed, null, null);
        ContentValues info = new ContentValues();
        info.put(CalendarContract.ExtendedProperties.EVENT_ID, id);
        info.put(CalendarContract.ExtendedProperties.NAME, SmsEventLoader.KEY_INFO);
        // Carries one passenger, whose carriage, seat and class the details screen joins after the
        // train number.
        info.put(CalendarContract.ExtendedProperties.VALUE, "{\"trainNum\":\"G101\",\"depStation\":\"Jinan West\","
                + "\"arrStation\":\"Nanjing South\",\"depDate\":\"" + day + "\",\"depTime\":\"21:00\",\"arrDate\":\""
                + day + "\",\"arrTime\":\"23:10\",\"passengers\":[{\"carriageNum\":\"5\",\"seatNum\":\"8F\","
                + "\"seatType\":\"second class\"}]}");
        context.getContentResolver().insert(CalendarContract.ExtendedProperties.CONTENT_URI, info);

        return id;
    }

    @Test
    public void alarmAsksOnceAndTheReminderKeepsRingingAsAnAlarm() {
        long id = storeTrain(mContext, 1);
        // Opens the details screen directly, without going through the agenda.
        Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
        view.putExtra(EventInfoActivity.EXTRA_EVENT_TYPE, 12);
        EventInfoActivity details = Robolectric.buildActivity(EventInfoActivity.class, view).setup().get();
        View reminders = details.findViewById(R.id.reminder_container);
        waitFor(() -> reminders.getVisibility() == View.VISIBLE);

        ((CheckBox) details.findViewById(R.id.is_alarm)).setChecked(true);
        // Checking the box raises a confirmation dialog. Nothing is saved until its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "0:4" means 0 minutes before with method 4, which is CalendarContract's METHOD_ALARM.
        waitFor(() -> "0:4".equals(reminders(id)));

        // one hour before (position 3 of the offered choices), still an alarm
        ((Spinner) details.findViewById(R.id.spinner)).setSelection(3);
        // Choosing entry 3 changes the minutes to 60 while the method stays 4.
        waitFor(() -> "60:4".equals(reminders(id)));
    }

    @Test
    public void departedTrainOpenedOfflineShowsNoReminderChoice() {
        long id = storeTrain(mContext, -1);
        // A null active network leaves the device offline.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
        view.putExtra(EventInfoActivity.EXTRA_EVENT_TYPE, 12);
        EventInfoActivity details = Robolectric.buildActivity(EventInfoActivity.class, view).setup().get();
        TextView state = details.findViewById(R.id.right_text);
        waitFor(() -> mContext.getString(R.string.travel_item_reminder_overdue).contentEquals(state.getText()));
        assertEquals(View.GONE, details.findViewById(R.id.spinner).getVisibility());
    }

    /** The event's reminders as "minutes:method" rows. */
    private String reminders(long id) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(id)}, null)) {
            while (c.moveToNext()) {
                // The comma is added only once the builder already holds a row.
                rows.append(rows.length() > 0 ? "," : "").append(c.getInt(0)).append(':').append(c.getInt(1));
            }
        }
        return rows.toString();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if root has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 10 ms. An interrupted sleep becomes an AssertionError so the test
        // fails instead of continuing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
