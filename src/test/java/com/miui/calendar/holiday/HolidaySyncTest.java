/*
 * Checks what the festival sync and the month widget do with served data under region IN, which
 * setUp sets and tearDown clears. The sync is started through HolidayService.startSyncHoliday, and
 * its result is read back from CacheManager by Julian day. Widget updates go through
 * MonthWidgetProvider and CalendarWidgetUpdater, and the theme images land in EventIdMapper and
 * DeskThemeCache. Background work is awaited by polling that idles the main looper, and each test
 * makes its own asserts once polling ends. The reminder test instead seeds CacheManager directly
 * and calls HolidayAlarm to compute and post its notification.
 */
package com.miui.calendar.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.homepage.desk.DeskThemeSchema;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.MonthWidgetProvider;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.CalendarWidgetUpdater;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import cache.DeskThemeCache;
import festival.CacheManager;
import preferences.EventIdMapper;

@RunWith(RobolectricTestRunner.class)
public class HolidaySyncTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        Hosts.register(mApp);
        // Every test in this class runs as region IN.
        System.setProperty("miui.region", "IN");
        UserNoticeUtil.setUserNoticeAgreed(mApp, true);
    }

    @After
    public void tearDown() {
        System.clearProperty("miui.region");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a main-looper idle and a 20 ms sleep, about ten seconds; on timeout
        // it returns without failing and leaves the failure to the asserts that follow.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void syncedFestivalShowsOnItsDay() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.OCTOBER, 2);
        // The cache is queried by Julian day, so the date is turned into one first.
        int julianDay = TimeUtils.getJulianDay(day);
        // started as the privacy card and settings start it
        HolidayService.startSyncHoliday(mApp);
        await(() -> !CacheManager.getInstance().getFestivals(mApp, julianDay).isEmpty());
        List<FestivalSchema> festivals = CacheManager.getInstance().getFestivals(mApp, julianDay);
        // The first festival served for 2 October 2026 is Gandhi Jayanti.
        assertEquals("Gandhi Jayanti", festivals.get(0).name);
        // the month widget showing that month marks the day as a holiday
        int widget = shadowOf(AppWidgetManager.getInstance(mApp)).createWidget(MonthWidgetProvider.class,
                R.layout.month_widget);
        // The widget shows the month of the date stored under KEY_WIDGET_DATE followed by the
        // widget id.
        GeneralPreferences.setSharedPreference(mApp, MonthWidgetProvider.KEY_WIDGET_DATE + widget, day.getTimeInMillis());
        CalendarWidgetUpdater.updateWidgets(mApp);
        ViewGroup rows = shadowOf(AppWidgetManager.getInstance(mApp)).getViewFor(widget)
                .findViewById(R.id.widget_month_rows);
        boolean marked = false;
        // Rows start at index 1, which skips the first child of widget_month_rows; a cell counts
        // as marked only if it reads 2 and uses the widget holiday colour.
        for (int r = 1; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                marked |= cell.getText().toString().equals("2")
                        && cell.getCurrentTextColor() == mApp.getColor(R.color.widget_holiday_text);
            }
        }
        assertTrue(marked);
        // After the sync, 5 is stored under IN_en_os2 and IN_en is the single added locale.
        assertEquals(5L, EventIdMapper.getLong(mApp, "IN_en_os2", 0));
        assertEquals("[IN_en]", EventIdMapper.getStringList(mApp, "added_locale_list", null).toString());
    }

    @Test
    public void widgetUpdateStoresServedThemeImages() throws Exception {
        new MonthWidgetProvider().onReceive(mApp, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // Both stores are polled: the JSON list in EventIdMapper and two entries in
        // DeskThemeCache.
        await(() -> !EventIdMapper.getString(mApp, "widget_images_list", "").isEmpty()
                && DeskThemeCache.getInstance().getList().size() == 2);
        JSONArray widgetImages = new JSONArray(EventIdMapper.getString(mApp, "widget_images_list", ""));
        // each from the asked day (today) on
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(today, widgetImages.getJSONObject(0).getString("day"));
        assertEquals(today, DeskThemeCache.getInstance().getList().get(0).day);
    }

    /** The first load of a new day replaces the list that the day before left. */
    @Test
    public void aNewDaysThemeImagesReplaceYesterdays() throws Exception {
        DeskThemeSchema stale = new DeskThemeSchema();
        // A single entry with an old day is the list a previous load left.
        stale.day = "20000101";
        DeskThemeCache.getInstance().setList(new ArrayList<>(Collections.singletonList(stale)));
        // The last query is set 86,400,000 ms (24 hours) back and the stored data language is set
        // to the current default language tag, so only the day differs.
        EventIdMapper.putLong(mApp, "last_query_desk_time", System.currentTimeMillis() - 86_400_000L);
        EventIdMapper.putString(mApp, "dataLanguage", Locale.forLanguageTag(Locale.getDefault().getLanguage()).toLanguageTag());
        new MonthWidgetProvider().onReceive(mApp, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // Polled until the list holds two entries, the count a fresh load gives in the test above.
        await(() -> DeskThemeCache.getInstance().getList().size() == 2);
        assertEquals(2, DeskThemeCache.getInstance().getList().size());
    }

    @Test
    public void reminderPostsOnTheFestivalDay() {
        CacheManager.getInstance().saveFestivalData(mApp, "IN_en",
                "{\"version\":1,\"festivals\":[{\"id\":1,\"name\":\"Diwali\",\"day\":\"2026-11-08\"}]}");
        EventIdMapper.putStringList(mApp, "added_locale_list", java.util.Collections.singletonList("IN_en"));
        CacheManager.notifyUpdate();
        Calendar before = Calendar.getInstance();
        // From noon on 1 November, the next reminder falls at 09:00 on 8 November, the festival
        // day.
        before.set(2026, Calendar.NOVEMBER, 1, 12, 0);
        HolidayAlarm alarm = new HolidayAlarm();
        long at = alarm.getNextNotifyMillis(mApp, before.getTimeInMillis());
        Calendar remind = Calendar.getInstance();
        remind.setTimeInMillis(at);
        assertEquals(8, remind.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, remind.get(Calendar.HOUR_OF_DAY));
        // Posting at that instant gives a notification titled with the festival name.
        alarm.doNotify(mApp, at);
        NotificationManager manager = mApp.getSystemService(NotificationManager.class);
        assertEquals("Diwali", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // With the holiday reminder setting off, no next time is given and -1 comes back.
        GeneralPreferences.setSharedPreference(mApp, "key_holiday_reminder", false);
        assertEquals(-1, alarm.getNextNotifyMillis(mApp, before.getTimeInMillis()));
    }
}
