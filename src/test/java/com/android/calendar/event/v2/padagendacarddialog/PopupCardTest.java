/*
 * Drives event-detail cards placed in an a_2 instance on a landscape configuration whose smallest
 * width is 800dp. Each test stores events through CalendarData, ReminderRulesTest.typed or
 * TrainEventInfoTest.storeTrain. It then builds an AllInOneActivity and constructs a card from a
 * Bundle holding an EventInfo under "extra_key_event_info". After the card is shown, the test
 * waits until its fields fill in, then checks the views and, for the alarm cases, the reminder
 * rows written to the provider. The last test goes through EventInfoListCardView instead, which
 * picks a card for the tapped row and reports it through its callback.
 */
package com.android.calendar.event.v2.padagendacarddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.calendar.event.EventInfoActivity;
import com.android.calendar.event.v2.sms.TrainEventInfoTest;
import com.android.calendar.event.v2.padagendacarddialog.sms.TrainEventInfoCardView;
import com.android.calendar.homepage.AllInOneActivity;
import com.miui.calendar.util.DeviceUtils;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import miuix.popupwidget.widget.a_2;

/** The popup card a tablet's month table opens for a tapped event, over the calendar provider stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PopupCardTest {
    private Context mContext;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the card loads its event on a background thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling the main looper and sleeping 20 ms, about four seconds of
        // real time. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tappedEventOpensItsCardAndItsAlarmSwitchSavesAtOnce() throws Exception {
        long calendarId = CalendarData.calendar("Personal");
        // Tomorrow at 9:00, with seconds and milliseconds cleared so the begin time passed in
        // EventInfo matches the first occurrence exactly.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        // Three daily occurrences, the first one tomorrow.
        long series = CalendarData.event(calendarId, "Standup", start, end, "FREQ=DAILY;COUNT=3");
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.EVENT_LOCATION, "Room 4");
        mContext.getContentResolver().update(
                android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, series), v, null, null);
        // The series starts with a 10-minute METHOD_ALERT reminder. A METHOD_ALARM row found later
        // therefore comes from the switch.
        ContentValues r = new ContentValues();
        r.put(CalendarContract.Reminders.EVENT_ID, series);
        r.put(CalendarContract.Reminders.MINUTES, 10);
        r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        mContext.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r);

        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // Confirms that the @Config qualifiers make the device count as a tablet.
        assertTrue(DeviceUtils.isPadDevice(activity));
        // As the month table opens it: the event's occurrence in the bundle, the card as the arrow popup's content.
        a_2 popup = new a_2(activity);
        Bundle bundle = new Bundle();
        // Fields in order: series id, type 0, the occurrence's begin and end in milliseconds,
        // null, 0.
        bundle.putParcelable("extra_key_event_info", new EventInfoActivity.EventInfo(series, 0,
                start.getTimeInMillis(), end.getTimeInMillis(), null, 0));
        AgendaEventInfoCardView card = new AgendaEventInfoCardView(activity, popup, bundle);
        popup.setContentView(card);
        popup.setWidth(800);
        popup.setHeight(700);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        TextView title = card.findViewById(R.id.title_short);
        // The title fills in only after the card's load finishes, so the test waits for it.
        waitFor(() -> "Standup".contentEquals(title.getText()));
        assertEquals("Room 4", ((TextView) card.findViewById(R.id.location_short)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.alarm_container).getVisibility());

        // The alarm switch saves at once: this occurrence becomes an exception with an alarm reminder, and the card closes.
        CompoundButton alarm = card.findViewById(R.id.alarm_sliding_button);
        assertFalse(alarm.isChecked());
        alarm.performClick();
        // The card closing marks the end of the save, so the provider is queried only afterwards.
        waitFor(() -> !popup.isShowing());
        long exception;
        // The exception row is found by ORIGINAL_ID pointing at the series. moveToFirst requires
        // at least one such row.
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.ORIGINAL_ID + "=?",
                new String[]{String.valueOf(series)}, null)) {
            assertTrue(c.moveToFirst());
            exception = c.getLong(0);
        }
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.METHOD}, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(exception)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(CalendarContract.Reminders.METHOD_ALARM, c.getInt(0));
        }
    }

    @Test
    public void anniversaryCardShowsItsCountAndStoresItsAlarmWhenHidden() throws Exception {
        // A type-8 yearly event beginning 6/15/2020. The EventInfo below carries the same type 8.
        long id = com.miui.calendar.alerts.ReminderRulesTest.typed(CalendarData.calendar("Home"), 8, "Wedding",
                2020, 6, 15, "FREQ=YEARLY", false);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        a_2 popup = new a_2(activity);
        Bundle bundle = new Bundle();
        // Times are zero here. The 2024-06-15 Calendar in the fifth slot is the occurrence the
        // count refers to: 2024 - 2020 gives "4 years".
        bundle.putParcelable("extra_key_event_info", new EventInfoActivity.EventInfo(id, 8, 0, 0,
                CalendarData.at(2024, 6, 15, 0), 0));
        com.android.calendar.event.v2.AnniversaryEventInfoCardView card =
                new com.android.calendar.event.v2.AnniversaryEventInfoCardView(activity, popup, bundle);
        popup.setContentView(card);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        TextView title = card.findViewById(R.id.cal_title);
        waitFor(() -> "Wedding".contentEquals(title.getText()));
        assertEquals("4 years anniversary", ((TextView) card.findViewById(R.id.cal_count_day)).getText().toString());
        TextView label = card.findViewById(R.id.alarm_label);
        assertEquals(mContext.getString(R.string.subscribe_alarm), label.getText().toString());

        // A tap only flips the alarm on the card; hiding the card stores it as an alarm reminder.
        card.findViewById(R.id.alarm_button).performClick();
        // After the tap, the label flips to the unsubscribe text, while the reminder is written
        // only by onHide.
        assertEquals(mContext.getString(R.string.unsubscribe_alarm), label.getText().toString());
        card.onHide();
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.METHOD}, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(CalendarContract.Reminders.METHOD_ALARM, c.getInt(0));
        }
    }

    /**
     * Generic, so callers keep the concrete card type for their own findViewById checks.
     */
    private <T extends BaseEventInfoCardView> T show(AllInOneActivity activity, a_2 popup, T card) {
        popup.setContentView(card);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        return card;
    }

    /**
     * Begin and end are zero and the fifth slot is null; the cards using this get only the event
     * id and type.
     */
    private static Bundle eventInfo(long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_event_info", new EventInfoActivity.EventInfo(id, type, 0, 0, null, 0));
        return bundle;
    }

    @Test
    public void trainCardShowsTheServedStopsFromItsDeparture() throws Exception {
        // A train tomorrow. Type 12 matches the value storeTrain writes into
        // HAS_EXTENDED_PROPERTIES.
        long id = TrainEventInfoTest.storeTrain(mContext, 1);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        a_2 popup = new a_2(activity);
        TrainEventInfoCardView card = show(activity, popup, new TrainEventInfoCardView(activity, popup, eventInfo(id, 12)));
        ViewGroup stops = card.findViewById(R.id.info_container);
        // Three stop rows are expected; the first two are the stored departure and arrival
        // stations.
        waitFor(() -> stops.getChildCount() == 3);
        assertEquals("Jinan West", ((TextView) stops.getChildAt(0).findViewById(R.id.station_name)).getText().toString());
        assertEquals("Nanjing South", ((TextView) stops.getChildAt(1).findViewById(R.id.station_name)).getText().toString());
        // 21:00 to 23:10 is 130 minutes, shown as 2 hours 10 minutes.
        assertEquals("2 hours 10 minutes", ((TextView) card.findViewById(R.id.time_cost)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.spinner).getVisibility());
    }

    @Test
    public void departedTrainCardShowsNoReminderChoice() throws Exception {
        // Departed yesterday: the overdue text is expected, with both the spinner and the alarm
        // row gone.
        long id = TrainEventInfoTest.storeTrain(mContext, -1);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        a_2 popup = new a_2(activity);
        TrainEventInfoCardView card = show(activity, popup, new TrainEventInfoCardView(activity, popup, eventInfo(id, 12)));
        TextView state = card.findViewById(R.id.right_text);
        waitFor(() -> mContext.getString(R.string.travel_item_reminder_overdue).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.spinner).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.alarm_row).getVisibility());
    }

    @Test
    public void departedTrainCardShowsNoReminderChoiceOffline() throws Exception {
        long id = TrainEventInfoTest.storeTrain(mContext, -1);
        // Clearing the active network takes the device offline; the departed card must still show
        // the overdue state without a spinner.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        a_2 popup = new a_2(activity);
        TrainEventInfoCardView card = show(activity, popup, new TrainEventInfoCardView(activity, popup, eventInfo(id, 12)));
        TextView state = card.findViewById(R.id.right_text);
        waitFor(() -> mContext.getString(R.string.travel_item_reminder_overdue).contentEquals(state.getText()));
        assertEquals(View.GONE, card.findViewById(R.id.spinner).getVisibility());
    }

    @Test
    public void dayListShowsAnniversariesThenAllDayThenBirthdaysThenTimedAndARowOpensItsTypesCard() throws Exception {
        // Four items on 6/15/2024: the yearly type-8 "Wedding", the type-7 "Ann", a timed
        // "Standup" and the type-0 "Trip". The assertion fixes their order in the list.
        long calendarId = CalendarData.calendar("Home");
        com.miui.calendar.alerts.ReminderRulesTest.typed(calendarId, 8, "Wedding", 2020, 6, 15, "FREQ=YEARLY", false);
        com.miui.calendar.alerts.ReminderRulesTest.typed(calendarId, 7, "Ann", 2024, 6, 15, null, false);
        CalendarData.event(calendarId, "Standup", CalendarData.at(2024, 6, 15, 9), CalendarData.at(2024, 6, 15, 10), null);
        com.miui.calendar.alerts.ReminderRulesTest.typed(calendarId, 0, "Trip", 2024, 6, 15, null, false);
        // with holidays hidden the provider's copy of the anniversary is left out; the list reads it on its own
        com.android.calendar.preferences.GeneralPreferences.getSharedPreferences(mContext).edit()
                .putBoolean(com.android.calendar.settings.SettingUtils.KEY_SHOW_HOLIDAY, false).commit();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand back the view it receives.
        View[] attached = new View[1];
        EventInfoListCardView list = new EventInfoListCardView(activity, CalendarData.at(2024, 6, 15, 0),
                new eb.a_2(activity), new EventInfoListCardView.Callback() {
                    public void onCardDismissed() {}
                    public void onViewAttached(View key) { attached[0] = key; }
                    public void onCardShown() {}
                });
        ViewGroup rows = list.findViewById(R.id.event_list_rv);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Each poll measures and lays out the list at 800x1200 so its rows bind, then rebuilds
        // titles from scratch. It stops when exactly four rows exist.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 1200);
            titles.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.primary)).getText().toString());
            }
            return titles.size() == 4;
        });
        assertEquals(java.util.Arrays.asList("Wedding · 4 years", "Trip", "Ann", "Standup"), titles);

        // Tapping the first row should pass an anniversary card to onViewAttached, which then
        // loads its own title.
        rows.getChildAt(0).performClick();
        assertTrue(attached[0] instanceof com.android.calendar.event.v2.AnniversaryEventInfoCardView);
        TextView title = attached[0].findViewById(R.id.cal_title);
        waitFor(() -> "Wedding".contentEquals(title.getText()));
    }
}
