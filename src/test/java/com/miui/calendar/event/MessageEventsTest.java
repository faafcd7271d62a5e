/*
 * Creates calendar events in the layout used for message-derived events and checks how the home
 * cards, SmsEventDetailActivity, reminders and deletion handle them. That layout is an event row
 * whose HAS_EXTENDED_PROPERTIES column holds a type number, plus body, message time and JSON info
 * stored as extended properties. messageEvent writes it through CalendarData and the content
 * resolver. openDetail opens the detail screen and waits for its reminder row to settle, while
 * texts and collect gather visible text for the assertions. Asynchronous loads are awaited with
 * waitFor, which sleeps and then drains the main looper.
 */
package com.miui.calendar.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.common.event.loader.SmsEventLoader;
import com.android.calendar.event.EventInfoActivity;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.homepage.HomeCardsTest;
import com.miui.calendar.event.travel.EventUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.DynamicLinearLayout;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Events made from messages: the home trip and life cards, their detail screen, reminder and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageEventsTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Id of the calendar created in setUp; every event in the test is written to it.
     */
    private long mCalendarId;

    @Before
    public void setUp() {
        Hosts.register(mApp);
        UserNoticeUtil.setUserNoticeAgreed(mApp, true);
        // A fresh calendar is made before each test, and its id is kept for the events below.
        mCalendarId = CalendarData.calendar("Phone");
    }

    /** An event as the messaging app stores one it read from a message. */
    private long messageEvent(int type, String title, Calendar start, String body, String info) {
        // Defaults the message time to now, so bill cases judged against the message time are not
        // overdue.
        return messageEvent(type, title, start, body, info, System.currentTimeMillis());
    }

    private long messageEvent(int type, String title, Calendar start, String body, String info, long smsMillis) {
        // Cloned so that adding two hours for the end leaves the caller's start Calendar
        // unchanged.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 2);
        long id = CalendarData.event(mCalendarId, title, start, end, null);
        ContentValues typed = new ContentValues();
        // The type number is written into HAS_EXTENDED_PROPERTIES; loads that ask for another type
        // find nothing, as the third test checks.
        typed.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, type);
        mApp.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), typed,
                null, null);
        // Three name/value pairs: the message body, the message time as a decimal string, and the
        // JSON info.
        String[][] properties = {{SmsEventLoader.KEY_BODY, body},
                {SmsEventLoader.KEY_MILLIS, String.valueOf(smsMillis)}, {SmsEventLoader.KEY_INFO, info}};
        // One ExtendedProperties row per pair, each pointing back to the event id.
        for (String[] p : properties) {
            ContentValues v = new ContentValues();
            v.put(CalendarContract.ExtendedProperties.EVENT_ID, id);
            v.put(CalendarContract.ExtendedProperties.NAME, p[0]);
            v.put(CalendarContract.ExtendedProperties.VALUE, p[1]);
            mApp.getContentResolver().insert(CalendarContract.ExtendedProperties.CONTENT_URI, v);
        }
        return id;
    }

    /**
     * Puts a train, a card bill and an ordinary event on one day, checks the texts on the home
     * cards, then clicks the train row and checks the intent it starts.
     */
    @Test
    public void tripAndLifeCardsListTheDaysMessageEventsAndOpenTheirDetails() {
        Calendar day = CalendarData.at(2026, 3, 10, 9);
        long train = messageEvent(12, "Train G101", day, "Your ticket G101",
                "{\"trainNum\":\"G101\",\"depStation\":\"Beijing South\",\"arrStation\":\"Shanghai\",\"depTime\":\"09:00:00\"}");
        // The repayment time is three days after the shown day, written as epoch milliseconds in
        // the JSON.
        messageEvent(3, "Credit card bill", day, "Repay your card", "{\"account\":\"1234\",\"repaymentTime\":"
                + (day.getTimeInMillis() + 3 * DAY) + "}");
        // An ordinary event with no extended properties, which must not appear on the message
        // cards.
        CalendarData.event(mCalendarId, "Lunch", day, day, null);

        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        List<View> cards = HomeCardsTest.loadCards(activity, day);
        List<String> texts = new ArrayList<>();
        for (View card : cards) {
            collect(card, texts);
        }
        // The whole text list is the failure message, so a failed check shows what the cards
        // actually held.
        assertTrue(texts.toString(), texts.contains("G101 Beijing South to Shanghai"));
        assertTrue(texts.contains("Departs 09:00"));
        assertTrue(texts.contains("Credit card 1234"));
        // the repayment day (March 13) is before today: overdue, whatever day is shown
        assertTrue(texts.contains("Overdue since 03/13"));
        assertFalse(texts.contains("Lunch"));

        // Only the card whose rows include the departure text gets a click on its first row.
        for (View card : cards) {
            DynamicLinearLayout rows = card.findViewById(R.id.container);
            if (rows != null && rows.getChildCount() > 0 && texts(rows).contains("Departs 09:00")) {
                rows.getChildAt(0).performClick();
            }
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // a train on a phone opens in EventInfoActivity (TrainEventInfoFragment)
        assertEquals(EventInfoActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The event id travels as the last segment of the intent's data URI.
        assertEquals(train, ContentUris.parseId(started.getData()));
        assertEquals(12, started.getIntExtra(EventInfoActivity.EXTRA_EVENT_TYPE, 0));
    }

    /**
     * Opens a future hotel event's detail screen, checks its texts, sets a reminder through the
     * spinner, then deletes the event through the menu and its confirm dialog.
     */
    @Test
    public void detailScreenShowsTheMessageStoresTheReminderAndDeletes() {
        Calendar checkIn = Calendar.getInstance();
        // Two days ahead, so the stay is still in the future and the screen offers a reminder.
        checkIn.add(Calendar.DAY_OF_MONTH, 2);
        long id = messageEvent(15, "Hotel stay", checkIn, "Booking confirmed at Lake Inn",
                "{\"hotelName\":\"Lake Inn\",\"address\":\"1 Lake Road\",\"checkInTimeMillis\":"
                        + checkIn.getTimeInMillis() + "}");
        SmsEventDetailActivity detail = openDetail(id, 15);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Booking confirmed at Lake Inn"));
        assertTrue(texts.contains("1 Lake Road"));
        assertTrue(texts.contains("Hotel stay"));

        // the reminder row's spinner: "1 hour before" is stored as one 60-minute reminder
        DynamicLinearLayout rows = detail.findViewById(R.id.info_container);
        // The reminder spinner sits in the last row of the info container.
        miuix.appcompat.widget.Spinner spinner = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.spinner);
        spinner.setSelection(3);
        // A short idle lets the save triggered by the selection run before the stored minutes are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(60, EventUtils.getReminderMinutes(mApp, id));

        shadowOf(detail).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; the event is deleted and the screen finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // A query by _ID finding no rows shows the event was removed from the provider.
        try (Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(id)}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /**
     * Checks that a past train shows overdue with its spinner hidden, that loading with a
     * mismatched type returns null, and that a bill is overdue based on its message time.
     */
    @Test
    public void pastTripsOfferNoReminderAndTypesMustMatch() {
        Calendar left = Calendar.getInstance();
        left.add(Calendar.DAY_OF_MONTH, -1);
        // %tF formats the Calendar as year-month-day, the departure date the JSON carries.
        String date = String.format(java.util.Locale.US, "%tF", left);
        long train = messageEvent(12, "Train D5", left, "Ticket D5", "{\"trainNum\":\"D5\",\"depStation\":\"Xi'an\","
                + "\"depDate\":\"" + date + "\",\"depTime\":\"08:00\",\"passengers\":[{\"carriageNum\":\"3\","
                + "\"seatNum\":\"12A\",\"seatType\":\"second class\"}]}");
        SmsEventDetailActivity detail = openDetail(train, 12);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Xi'an"));
        assertTrue(texts.contains("Carriage 3, seat 12A, second class"));
        assertTrue(texts.contains(mApp.getString(R.string.reminder_overdue)));
        DynamicLinearLayout rows = detail.findViewById(R.id.info_container);
        // A past trip hides the spinner instead of offering a reminder.
        assertEquals(View.GONE, rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.spinner).getVisibility());

        // the same event asked for as another type is not loaded
        assertNull(SmsEventLoader.load(mApp, train, 15));

        // a bill is overdue one day after its message came, whenever it is due
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 5);
        // Due five days ahead, but the message time is two days back, which is more than one day
        // ago, so the bill shows overdue.
        long gas = messageEvent(14, "Gas bill", due, "Your gas bill", "{\"account\":\"88\",\"cost\":\"42.50\"}",
                System.currentTimeMillis() - 2 * DAY);
        List<String> bill = texts(openDetail(gas, 14).getWindow().getDecorView());
        assertTrue(bill.toString(), bill.contains("42.50"));
        assertTrue(bill.contains(mApp.getString(R.string.reminder_overdue)));
    }

    /**
     * Builds the view intent a reminder tap would send and checks that EventInfoActivity forwards
     * it to the detail screen and finishes.
     */
    @Test
    public void reminderOfAMessageEventOpensItsDetailScreen() {
        Calendar checkIn = Calendar.getInstance();
        // Three hours ahead, inside the two-hour event window built below.
        checkIn.add(Calendar.HOUR_OF_DAY, 3);
        long id = messageEvent(15, "Hotel stay", checkIn, "Booking confirmed", "{\"hotelName\":\"Lake Inn\"}");
        // a tap on the reminder opens the details screen for the event's type (hasEP)
        Intent view = AlertUtils.buildEventViewIntent(mApp, id, checkIn.getTimeInMillis(),
                checkIn.getTimeInMillis() + 2 * 3600000L, 15);
        EventInfoActivity info = Robolectric.buildActivity(EventInfoActivity.class, view).setup().get();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(SmsEventDetailActivity.class.getName(), started.getComponent().getClassName());
        // The forwarded intent carries the event id under "_id".
        assertEquals(id, started.getLongExtra("_id", 0));
        assertTrue(info.isFinishing());
    }

    /**
     * Waits until the reminder row shows either the reminder label or the overdue text, the two
     * states it takes in these tests, so the screen has finished loading.
     */
    private SmsEventDetailActivity openDetail(long id, int type) {
        SmsEventDetailActivity detail = Robolectric.buildActivity(SmsEventDetailActivity.class,
                SmsEventDetailActivity.createIntent(mApp, id, type)).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(mApp.getString(R.string.travel_item_reminder))
                || texts(detail.getWindow().getDecorView()).contains(mApp.getString(R.string.reminder_overdue)));
        return detail;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of a 10 ms sleep plus a main looper drain, about ten seconds, then a
        // final assert.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first and in child order. Only a TextView's own visibility is checked, so text inside
     * a hidden parent is still collected if the TextView itself is VISIBLE.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
