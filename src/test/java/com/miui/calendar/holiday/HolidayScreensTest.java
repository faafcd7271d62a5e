/*
 * Drives the holiday screens under Robolectric: the home cards, HolidayInfoActivity, the
 * deep-linked HolidayDetailActivity, the day view's all-day strip and the long-holiday detail
 * list. Tests seed festival data as the sync stores it, through CacheManager.saveFestivalData, a
 * locale entry in added_locale_list and then CacheManager.notifyUpdate, and only then build the
 * activities. Screens that fill in after background work are polled with waitFor, which sleeps and
 * idles the main looper between checks. Started activities are read from each activity's shadow,
 * and find and hasText search view trees depth first by exact text.
 */
package com.miui.calendar.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.homepage.DayView;
import com.miui.calendar.detail.GlobalLongHolidayDetailActivity;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import festival.CacheManager;
import preferences.EventIdMapper;
import web.WebPageLauncher;

/** The holiday screens as the home card and deep links open them. */
@RunWith(RobolectricTestRunner.class)
public class HolidayScreensTest {
    @Before
    public void setUp() {
        // Hosts and the user notice are set before each test; the region property stays unset
        // unless a test sets it.
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        // Cleared so a CN or IN region set here cannot affect a later test.
        System.clearProperty("miui.region");
    }

    @Test
    public void tappingAHolidayOnTheHomeCardShowsItsInfoCardAndMoreOpensItsPage() {
        syncFestival();
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        // Noon on 1 October 2026, the day syncFestival stored National Day for.
        day.set(2026, Calendar.OCTOBER, 1, 12, 0, 0);

        // The card views are gathered into one layout, so the first TextView reading exactly
        // National Day can be found and clicked.
        find(homeCards(home, day), "National Day").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HolidayInfoActivity.class.getName(), intent.getComponent().getClassName());

        // The info screen is built from the very intent that the click started.
        Activity info = Robolectric.buildActivity(HolidayInfoActivity.class, intent).setup().get();
        View root = info.findViewById(R.id.holiday_info_card);
        // The subtitle appears only after later work, so it is polled for before the title and the
        // date fields (day 01, month 2026.10) are checked.
        waitFor(() -> "A week off in October".contentEquals(
                ((TextView) info.findViewById(R.id.holiday_info_sub_title)).getText()));
        assertEquals("National Day", ((TextView) info.findViewById(R.id.holiday_info_title)).getText().toString());
        assertEquals("01", ((TextView) root.findViewById(R.id.holiday_info_day)).getText().toString());
        assertEquals("2026.10", ((TextView) root.findViewById(R.id.holiday_info_month)).getText().toString());

        info.findViewById(R.id.holiday_info_more).performClick();
        Intent more = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The path ends in 101, the id the synced festival was stored with.
        assertEquals("/holiday/101", more.getData().getPath());
    }

    @Test
    public void detailDeepLinkOpensTheHolidaysWebPageOnlyInChina() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HolidayDetailActivity.class)
                .setData(Uri.parse("x://holiday?name=Spring&url=https://example.org/h&style=1&holidayId=102"));
        Activity elsewhere = Robolectric.buildActivity(HolidayDetailActivity.class, link).setup().get();
        // With no region set, the detail screen stays open and does not hand off.
        assertFalse(elsewhere.isFinishing());

        System.setProperty("miui.region", "CN");
        Activity china = Robolectric.buildActivity(HolidayDetailActivity.class, link).setup().get();
        // In CN the screen starts WebPageLauncher with the page url as a string extra, adds
        // holiday=true and the holidayId to it, and finishes itself.
        Intent web = shadowOf(china).getNextStartedActivity();
        assertEquals(WebPageLauncher.class.getName(), web.getComponent().getClassName());
        Uri page = Uri.parse(web.getStringExtra("url"));
        assertEquals("example.org", page.getHost());
        assertEquals("true", page.getQueryParameter("holiday"));
        assertEquals("102", page.getQueryParameter("holidayId"));
        assertTrue(china.isFinishing());
    }

    @Test
    public void aSyncedFestivalShowsInTheDayViewsAllDayStrip() {
        syncFestival();
        AllInOneActivity home = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        DayView dayView = new DayView(home, new ViewSwitcher(home), 1);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.OCTOBER, 1, 12, 0, 0);
        Time time = new Time();
        time.set(day.getTimeInMillis());
        dayView.setSelected(time, true);
        dayView.reloadEvents();
        waitFor(() -> {
            // Each poll measures and lays out at a fixed 1080 by 2000, so the view has a size and
            // laid-out children before its first child's tree is searched for National Day.
            dayView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            dayView.layout(0, 0, 1080, 2000);
            return hasText(dayView.getChildAt(0), "National Day");
        });
    }

    /** A served holiday on the Monday after India's Saturday and Sunday off makes a three-day long holiday. */
    @Test
    public void servedHolidayNextToTheWeeklyOffIsALongHoliday() {
        System.setProperty("miui.region", "IN");
        Calendar saturday = Calendar.getInstance();
        // Starting eight days ahead and stepping forward to a Saturday puts it 8 to 14 days in the
        // future, so that Saturday and the Monday after it are both still to come.
        saturday.add(Calendar.DAY_OF_YEAR, 8);
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DAY_OF_YEAR, 1);
        }
        Calendar monday = (Calendar) saturday.clone();
        // Monday is two days after Saturday; across a month end its day of month is smaller than
        // Saturday's, and the expected text uses both values as they are.
        monday.add(Calendar.DAY_OF_YEAR, 2);
        // the served list (a day off carries a sequence above 100) as the festival sync stores it
        CacheManager.getInstance().saveFestivalData(RuntimeEnvironment.getApplication(), "IN_en",
                "{\"version\":1,\"festivals\":[{\"id\":201,\"name\":\"Bank holiday\",\"day\":\""
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime())
                        + "\",\"sequence\":110,\"hide\":0}]}");
        // The list names only IN_en, the key the data was saved under.
        EventIdMapper.putStringList(RuntimeEnvironment.getApplication(), "added_locale_list",
                Collections.singletonList("IN_en"));
        CacheManager.notifyUpdate();

        Activity detail = Robolectric.buildActivity(GlobalLongHolidayDetailActivity.class).setup().get();
        ViewGroup list = detail.findViewById(R.id.long_holiday_list);
        waitFor(() -> list.getChildCount() > 0);
        // The expected text is long_holiday_detail_dates filled with Saturday's day, Monday's day
        // and 3, the three days from Saturday to Monday.
        assertEquals(detail.getString(R.string.long_holiday_detail_dates, String.valueOf(saturday.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(monday.get(Calendar.DAY_OF_MONTH)), 3),
                ((TextView) list.getChildAt(0).findViewById(R.id.long_holiday_dates)).getText().toString());
    }

    private static boolean hasText(View v, String text) {
        // A matching TextView ends the search at once; otherwise a ViewGroup's children are
        // searched in order, and any other view gives false.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** National Day (id 101) on 1 October 2026, stored as the festival sync stores it. */
    private static void syncFestival() {
        // The locale list names only CN_en, the key the data is saved under, and notifyUpdate
        // comes last, once both are stored.
        CacheManager.getInstance().saveFestivalData(RuntimeEnvironment.getApplication(), "CN_en",
                "{\"version\":1,\"festivals\":[{\"id\":101,\"name\":\"National Day\",\"day\":\"2026-10-01\"}]}");
        EventIdMapper.putStringList(RuntimeEnvironment.getApplication(), "added_locale_list",
                Collections.singletonList("CN_en"));
        CacheManager.notifyUpdate();
    }

    private static ViewGroup homeCards(Activity context, Calendar day) {
        // One LinearLayout holds every card loaded for the day, so a single find call searches
        // them all.
        android.widget.LinearLayout cards = new android.widget.LinearLayout(context);
        for (View card : com.android.calendar.homepage.HomeCardsTest.loadCards(context, day)) {
            cards.addView(card);
        }
        return cards;
    }

    static View find(View view, String text) {
        // contentEquals compares the text exactly, so a styled CharSequence matches as well as a
        // String does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree carries the text.
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds plus the
        // work the idles run; the condition is checked before each round and once more by the
        // final assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test and is not swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
