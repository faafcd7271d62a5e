/*
 * Robolectric tests that open settings the way a user does and check each changed setting where
 * the app reads it. openSettings sets up the home activity, selects its Settings menu item, builds
 * the settings activity from the intent that was started, and returns the preference fragment
 * found in android.R.id.content. Each test then changes a preference, through its change listener,
 * a click or a dialog. It then inspects where that value is used: the month grid, a new event's
 * editor, a calendar provider query, a relaunched home screen, the notice dialog or the activity
 * locale. Preferences and the region system property carry over between the steps of one test, and
 * tearDown clears the property after each test.
 */
package com.android.calendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.calendar.common.Utils;
import com.android.calendar.event.EditEventActivity;
import com.android.calendar.event.ReminderTextFormatter;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.homepage.MonthView;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.MonthWidgetProvider;
import com.miui.calendar.detail.GlobalLongHolidayManageActivity;
import com.miui.calendar.picker.TimePickerDialog;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import miuix.preference.TextPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The settings screen, opened from the home screen's menu; each setting is read back where it acts. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsActivityTest {
    /**
     * The Robolectric application; preferences written through it are the ones the screens under
     * test read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so every test starts with the application registered with Hosts
        // before any activity is built.
        Hosts.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Several tests set the region property. Clearing it after each test stops one region
        // leaking into the next test in the same JVM.
        System.clearProperty("miui.region");
    }

    /** Opens settings the way the user does: the home screen's Settings menu item. */
    private PreferenceFragmentCompat openSettings() {
        // setup() takes the home activity through create, start and resume, so its options-menu
        // handler can start the settings intent.
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // getNextStartedActivity removes the intent it returns. The class check proves the menu
        // item targets the settings activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The settings activity is built from the very intent the menu started, so any extras the
        // home screen added reach it.
        Activity settings = Robolectric.buildActivity(CalendarSettingsActivity.class, intent).setup().get();
        // Idling the main looper lets the fragment transaction commit and the preferences bind
        // before findFragmentById looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) ((CalendarSettingsActivity) settings).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    @Test
    public void entriesOpenTheirScreensAndAbout() {
        PreferenceFragmentCompat screen = openSettings();
        // Each pair holds a preference key and the class name of the activity its click must
        // start.
        String[][] entries = {{"key_reminder_mode", ReminderModePreferencesActivity.class.getName()},
                {"key_time_zone", TimeZonePreferencesActivity.class.getName()},
                {"preferences_weekly_off", GlobalLongHolidayManageActivity.class.getName()}};
        for (String[] entry : entries) {
            screen.findPreference(entry[0]).performClick();
            // Each started intent is consumed as it is read, so each pass of the loop checks only
            // the activity its own click started.
            assertEquals(entry[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
        screen.findPreference("key_about").performClick();
        // The About dialog is the latest dialog shown. Its version text is checked by prefix only,
        // so anything after "1.0" may vary.
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_version);
        assertTrue(version.getText().toString().startsWith("Calendar version: 1.0"));
    }

    @Test
    public void weekStartMovesTheMonthGridAndTellsTheWidget() {
        PreferenceFragmentCompat screen = openSettings();
        // June 2025 begins on a Sunday and has 30 days. With Sunday first the rows are 1-7, 8-14,
        // 15-21, 22-28 and 29-30, giving 5 weeks. With Monday first, Sunday the 1st sits alone and
        // the rows are 1, 2-8, 9-15, 16-22, 23-29 and 30, giving 6 weeks.
        Calendar june = CalendarData.at(2025, 6, 1, 0); // a Sunday; June has 30 days
        // callChangeListener runs the preference's listener with the new value as a user choice
        // would. "1" and "2" are the Calendar.SUNDAY and Calendar.MONDAY values written as
        // strings.
        screen.findPreference("preferences_week_start_day").callChangeListener("1");
        assertEquals(5, new MonthView(context, june, june).getWeekNum());
        screen.findPreference("preferences_week_start_day").callChangeListener("2");
        assertEquals(Calendar.MONDAY, Utils.getFirstDayOfWeek(context));
        assertEquals(6, new MonthView(context, june, june).getWeekNum());
        // The widget has to be told by an ACTION_PROVIDER_CHANGED broadcast addressed to
        // MonthWidgetProvider. A matching broadcast without a component does not count.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_PROVIDER_CHANGED.equals(i.getAction()) && i.getComponent() != null
                        && MonthWidgetProvider.class.getName().equals(i.getComponent().getClassName())));
    }

    @Test
    public void defaultReminderIsGivenToNewEvents() {
        // "30" is the reminder in minutes that new events should receive.
        openSettings().findPreference("preferences_default_reminder").callChangeListener("30");
        // ACTION_INSERT on the events URI opens the editor to create a new event, so it fills in
        // the default reminder.
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        // Idling lets the editor finish loading the defaults it applies to a new event before the
        // reminders view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text comes from ReminderTextFormatter itself, so the check compares against
        // the label format used for a 30-minute reminder.
        assertEquals(ReminderTextFormatter.label(context, 30, false),
                ((TextView) editor.findViewById(R.id.reminders)).getText().toString());
    }

    /** Showing the default reminder row keeps the default that new events get. */
    @Test
    public void openingSettingsKeepsTheDefaultReminder() {
        View list = openSettings().getListView();
        // A width of 1080 and a tall exact height make the list lay out and bind every row,
        // including the default reminder row, whose binding must not rewrite the stored value.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading with the resource default as the fallback passes when the key is unset or still
        // holds that default, and fails if binding stored anything else.
        String fallback = context.getString(R.string.preferences_default_reminder_default_value);
        assertEquals(fallback,
                GeneralPreferences.getSharedPreference(context, "preferences_default_reminder", fallback));
    }

    @Test
    public void allDayReminderTimeIsPickedAndStoredInMinutes() {
        PreferenceFragmentCompat screen = openSettings();
        TextPreference allDay = screen.findPreference("preferences_default_allday_reminder");
        // 480 minutes is 8 × 60, so the row first shows 08:00 when nothing has been stored.
        assertEquals(TimeUtils.getTimeText(context, 480), allDay.getText());
        allDay.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        // 13:30 is stored as 13 × 60 + 30 = 810 minutes after midnight, the value checked below.
        time.setHour(13);
        time.setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post its work, so the looper is idled before the
        // stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(810, GeneralPreferences.getSharedPreference(context, "preferences_default_allday_reminder_minute", 0));
        assertEquals(TimeUtils.getTimeText(context, 810), allDay.getText());
    }

    @Test
    public void hiddenCalendarsEventsLeaveTheHomeViews() {
        // Both calendars get an event at the same hour, so only calendar visibility decides which
        // instance the query below returns.
        long personal = CalendarData.calendar("Personal");
        long work = CalendarData.calendar("Work");
        Calendar start = CalendarData.at(2026, 3, 2, 9);
        Calendar end = CalendarData.at(2026, 3, 2, 10);
        CalendarData.event(personal, "dentist", start, end, null);
        CalendarData.event(work, "review", start, end, null);
        openSettings().findPreference("key_account_and_calendar").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // The list must be laid out so that its rows exist and reflect each calendar's checked
        // state before a row is clicked.
        list.layout(0, 0, 1080, list.getMeasuredHeight()); // the rows show each calendar's visibility
        // Position 1 is the second row, which this test expects to be the Work calendar created
        // second.
        list.performItemClick(null, 1, 1); // uncheck Work
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Instances URI with begin and end millis appended as path segments queries the
        // instances in that window. One row means Work's event was left out.
        Uri.Builder day = CalendarContract.Instances.CONTENT_URI.buildUpon();
        day.appendPath(String.valueOf(start.getTimeInMillis())).appendPath(String.valueOf(end.getTimeInMillis()));
        try (Cursor c = context.getContentResolver().query(day.build(),
                new String[]{CalendarContract.Instances.TITLE}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("dentist", c.getString(0));
        }
    }

    @Test
    public void additionalCalendarChoiceRelaunchesHomeWithItsDates() {
        // The region, the notice agreement and the remote-config preferences are all set before
        // openSettings, because the additional calendar entry and its choices are read when the
        // screen opens.
        System.setProperty("miui.region", "IN");
        UserNoticeUtil.setUserNoticeAgreed(context, true);
        // what FirebaseSync stores from the remote config
        GeneralPreferences.setSharedPreference(context, "enable_additional_calendar", true);
        GeneralPreferences.setSharedPreference(context, "additional_cal_support_regions", "[\"IN\"]");
        // Three calendar ids in the supported list give the three entries asserted below.
        GeneralPreferences.setSharedPreference(context, "additional_cal_support_calendars", "[0,1,3]");
        PreferenceFragmentCompat screen = openSettings();
        ListPreference additional = screen.findPreference("preferences_additional_cal");
        assertEquals("[None, Hijri, Vikrami Samvat]", Arrays.toString(additional.getEntries()));
        // "1" selects the second entry, Hijri, which relaunches the home screen.
        additional.callChangeListener("1");
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllInOneActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the home screen start afresh instead of reusing the old
        // task, so it draws with the new calendar.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        com.android.calendar.common.Utils.setCurrentViewType(context, 1);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the relaunched home screen's (agenda) week strip draws each day's Hijri date under its number
        assertEquals(14, drawnTexts(((ViewSwitcher) activity.findViewById(R.id.header_switcher)).getCurrentView()).size());
        // and the month view of July 2023 shows 1 Muharram 1445 on the 19th
        Calendar july = CalendarData.at(2023, 7, 1, 0);
        // containsAll ignores the order and the position of the drawn strings, so only the
        // presence of the day numbers and their Hijri texts is checked.
        assertTrue(drawnTexts(new MonthView(context, july, july)).containsAll(Arrays.asList("19", "Muh", "20", "2")));
    }

    /**
     * Collects every string the view draws, by drawing it into a Canvas subclass that records text
     * instead of painting it.
     */
    private static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is overridden; text drawn
        // through other overloads or through layouts that bypass it is not recorded.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The strings come back in drawing order, duplicates included, so the size check of 14
        // counts each drawn string.
        return drawn;
    }

    @Test
    public void cardSwitchesAskForTheNoticeFirst() {
        PreferenceFragmentCompat screen = openSettings();
        CheckBoxPreference weather = screen.findPreference("key_show_weather");
        // The weather card box starts unchecked and stays unchecked after the click, because the
        // click first shows the user notice.
        assertFalse(weather.isChecked());
        weather.performClick();
        assertFalse(weather.isChecked());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.user_notice_message),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Accepting the notice records the agreement and turns on the card's preference. That
        // preference's key differs from the box's own key.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserNoticeUtil.isUserNoticeAgreed(context));
        assertTrue(GeneralPreferences.getSharedPreference(context, "key_show_weather_card", false));
    }

    @Test
    public void weekNumbersFollowTheBox() {
        CheckBoxPreference weekNumber = openSettings().findPreference("key_week_number");
        // Week numbers are on by default, and one click turns them off for Utils as well.
        assertTrue(weekNumber.isChecked());
        weekNumber.performClick();
        assertFalse(Utils.isWeekNumberEnabled(context));
    }

    /** The holiday reminder is a mainland China setting; it is off and greyed while event reminders are off. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void holidayReminderFollowsItsBoxAndTheReminderSwitch() {
        // The holiday reminder needs both the CN region and the zh-rCN qualifiers. Event reminders
        // are switched off before the screen opens.
        System.setProperty("miui.region", "CN");
        GeneralPreferences.setSharedPreference(context, SettingUtils.KEY_ALERTS, false);
        CheckBoxPreference holiday = openSettings().findPreference("key_holiday_reminder");
        // With event reminders off, the box is disabled and unchecked and the reader also reports
        // it off.
        assertFalse(holiday.isEnabled());
        assertFalse(holiday.isChecked());
        assertFalse(SettingUtils.isHolidayReminderSettingOn(context));
        // Both preferences are written before the second openSettings, so the new screen reads
        // them as it binds.
        GeneralPreferences.setSharedPreference(context, SettingUtils.KEY_ALERTS, true);
        GeneralPreferences.setSharedPreference(context, "key_holiday_reminder", true);
        holiday = openSettings().findPreference("key_holiday_reminder");
        assertTrue(holiday.isChecked());
        // Unchecking the box turns the reader off even though event reminders are still on.
        holiday.performClick();
        assertFalse(SettingUtils.isHolidayReminderSettingOn(context));
    }

    @Test
    public void languagePickedInIndiaAppliesToTheScreens() {
        System.setProperty("miui.region", "IN");
        openSettings().findPreference("change_language_key").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the item applies the language. The looper idle lets any posted work finish
        // before the next activity is built.
        dialog.getListView().performItemClick(null, 2, 2); // Hindi
        shadowOf(Looper.getMainLooper()).idle();
        // A home activity built after the choice must pick up "hi" as the first locale of its
        // configuration.
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
