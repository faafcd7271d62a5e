package com.android.calendar.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.MonthUtils;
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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp")
public class AllInOneActivityTest {
    private long mCalendar;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mCalendar = CalendarData.calendar("Personal");
    }

    static Calendar today(int addDays, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Runs the main looper until the background loads have been delivered. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger on the window over v: down at the first x, moving through the others, up at the last (v's coordinates). */
    static void finger(AllInOneActivity activity, View v, float y, float... xs) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(time, time + 10 * i, action, at[0] + xs[Math.min(i, xs.length - 1)], at[1] + y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void weekViewShowsEventsSwipesWeeksAndOpensADay() throws Exception {
        long id = CalendarData.event(mCalendar, "review", today(0, 10), today(0, 11), null);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // The week tab (tab 1) shows the week view.
        BottomNavigatorItemView[] tabs =
                ((BottomNavigatorView) activity.findViewById(R.id.bottom_navigator)).getNavigatorItemView();
        finger(activity, tabs[1], tabs[1].getHeight() / 2f, tabs[1].getWidth() / 2f);
        settle();
        assertEquals("Week tab, selected", tabs[1].getContentDescription().toString());
        ViewSwitcher pages = activity.findViewById(R.id.switcher);
        DayView week = (DayView) pages.getCurrentView();
        // Tapping the event's block (10:00-11:00 today) opens the event.
        float y = tapTodayAtHalfPastTen(activity, week);
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("/events/" + id));
        // A leftward fling shows the next week.
        touch(week, MotionEvent.ACTION_DOWN, 300, y, 1000);
        touch(week, MotionEvent.ACTION_MOVE, 200, y, 1010);
        touch(week, MotionEvent.ACTION_MOVE, 100, y, 1020);
        touch(week, MotionEvent.ACTION_UP, 50, y, 1030);
        settle();
        DayView next = (DayView) pages.getCurrentView();
        assertTrue(next != week);
        assertEquals(7, TimeUtils.getJulianDay(next.getSelectedTimeInMillis())
                - TimeUtils.getJulianDay(System.currentTimeMillis()));
        // The title names the month, year and week number (as the week view counts them) of the week shown.
        Calendar shownDay = Calendar.getInstance();
        shownDay.setTimeInMillis(next.getSelectedTimeInMillis());
        assertEquals(new DateFormatSymbols().getMonths()[shownDay.get(Calendar.MONTH)] + " " + shownDay.get(Calendar.YEAR),
                activity.getSupportActionBar().getTitle().toString());
        shownDay.setFirstDayOfWeek(Utils.getFirstDayOfWeek(activity));
        assertEquals("W" + shownDay.get(Calendar.WEEK_OF_YEAR), activity.getSupportActionBar().getSubtitle().toString());
        // Tapping a day in the week strip opens that day in the day view.
        ViewSwitcher strip = activity.findViewById(R.id.header_switcher);
        View days = strip.getCurrentView();
        touch(days, MotionEvent.ACTION_DOWN, days.getWidth() - 5, 10, 2000);
        touch(days, MotionEvent.ACTION_UP, days.getWidth() - 5, 10, 2050);
        settle();
        assertEquals(2, Utils.getCurrentViewType(activity));
        DayView day = (DayView) ((ViewSwitcher) activity.findViewById(R.id.switcher)).getCurrentView();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(day.getSelectedTimeInMillis());
        // The strip shows the next week too, so its last cell is 13 days after this week's start.
        assertEquals(TimeUtils.getJulianDay(MonthUtils.getWeekStartDay(activity, Calendar.getInstance())) + 13,
                TimeUtils.getJulianDay(shown));
    }

    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    private static List<String> texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /** Opens the home on the agenda, its list laid out whole. */
    private static AllInOneActivity openAgenda() throws InterruptedException {
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 1);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        settle();
        layout(activity.findViewById(R.id.list), 20000);
        settle();
        return activity;
    }

    @Test
    public void agendaListsEventsByDayAndGoesToToday() throws Exception {
        CalendarData.event(mCalendar, "standup", today(0, 9), today(0, 10), "FREQ=DAILY;COUNT=3");
        CalendarData.event(mCalendar, "dentist", today(1, 15), today(1, 16), null);
        CalendarData.event(mCalendar, "old", today(-60, 9), today(-60, 10), null);
        AllInOneActivity activity = openAgenda();
        ListView list = activity.findViewById(R.id.list);
        // Rows run by day from January of this year, each day's events by start time.
        assertEquals("[old, standup, standup, dentist, standup]",
                texts(list, R.id.agenda_title, new ArrayList<>()).toString());
        // The week strip above the list is the week of the desired day.
        ViewSwitcher header = activity.findViewById(R.id.header_switcher);
        assertTrue(header.getCurrentView() instanceof WeekView);
        // Today scrolls the list to today's first row.
        list.setSelection(4);
        settle();
        assertTrue(list.getFirstVisiblePosition() > 1);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_today));
        settle();
        assertEquals(1, list.getFirstVisiblePosition());
    }

    /** Taps today's column of the week grid at 10:30; returns the tap's y. */
    private static float tapTodayAtHalfPastTen(AllInOneActivity activity, DayView week) {
        int column = (int) (TimeUtils.getJulianDay(Calendar.getInstance())
                - TimeUtils.getJulianDay(MonthUtils.getWeekStartDay(activity, Calendar.getInstance())));
        return tapAtHalfPast(activity, week, column, 7, 10);
    }

    /** A finger taps a column of the week (7) or day (1) grid at half past the hour; returns the tap's y. */
    private static float tapAtHalfPast(AllInOneActivity activity, DayView view, int column, int columns, int hour) {
        view.setFirstVisibleHour(hour - 1);
        float hourHeight = activity.getResources().getDimension(R.dimen.day_view_hour_height);
        float allDay = view.getChildAt(0).getHeight(); // the all-day strip the time grid starts under
        float labels = activity.getResources().getDimension(R.dimen.week_header_paddingLeft2);
        float y = allDay + 1.5f * hourHeight;
        finger(activity, view, y, labels + (column + 0.5f) * (view.getWidth() - labels) / columns);
        return y;
    }

    private static DayView openGrid(int viewType) throws InterruptedException {
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), viewType);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        settle();
        return (DayView) ((ViewSwitcher) activity.findViewById(R.id.switcher)).getCurrentView();
    }

    /** The event a tap opened, by its id and this occurrence's begin. */
    private static String opened(DayView view) {
        Intent intent = shadowOf((AllInOneActivity) view.getContext()).getNextStartedActivity();
        return intent == null ? null : ContentUris.parseId(intent.getData()) + "@"
                + intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
    }

    /** A quick flick on the week strip, shorter than a seventh of its width, shows the next week. */
    @Test
    public void quickShortFlickOnTheWeekStripShowsTheNextWeek() throws Exception {
        DayView week = openGrid(3);
        AllInOneActivity activity = (AllInOneActivity) week.getContext();
        View strip = ((ViewSwitcher) activity.findViewById(R.id.header_switcher)).getCurrentView();
        finger(activity, strip, 10, 300, 285, 270);
        settle();
        DayView shown = (DayView) ((ViewSwitcher) activity.findViewById(R.id.switcher)).getCurrentView();
        assertEquals(7, TimeUtils.getJulianDay(shown.getSelectedTimeInMillis())
                - TimeUtils.getJulianDay(System.currentTimeMillis()));
    }

    /** A daily event is on each day of the week grid at its hour, and on today's day page. */
    @Test
    public void dailyEventIsOnEachDayOfTheWeekAndOnTheDayPage() throws Exception {
        Calendar start = MonthUtils.getWeekStartDay(RuntimeEnvironment.getApplication(), today(0, 10));
        start.set(Calendar.HOUR_OF_DAY, 10);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long id = CalendarData.event(mCalendar, "standup", start, end, "FREQ=DAILY;COUNT=7");
        DayView week = openGrid(3);
        for (int column = 0; column < 7; column++) {
            tapAtHalfPast((AllInOneActivity) week.getContext(), week, column, 7, 10);
            assertEquals(id + "@" + start.getTimeInMillis(), opened(week));
            start.add(Calendar.DATE, 1);
        }
        DayView day = openGrid(2);
        tapAtHalfPast((AllInOneActivity) day.getContext(), day, 0, 1, 10);
        assertEquals(id + "@" + today(0, 10).getTimeInMillis(), opened(day));
    }

    /** With "Use home time zone" = Tokyo, the agenda and the week grid show an event at its Tokyo time. */
    @Test
    public void homeTimeZoneShiftsTheShownTimes() throws Exception {
        Utils.setTimeZone(RuntimeEnvironment.getApplication(), "Asia/Tokyo");
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        start.setTimeInMillis(today(0, 12).getTimeInMillis());
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long id = CalendarData.event(mCalendar, "call", start, end, null);
        AllInOneActivity activity = openAgenda();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("[10:00 – 11:00 AM]",
                texts(list, R.id.agenda_time, new ArrayList<>()).toString().replaceAll("\\p{Zs}", " "));
        DayView week = openGrid(3);
        activity = (AllInOneActivity) week.getContext();
        tapTodayAtHalfPastTen(activity, week);
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("/events/" + id));
    }

    /**
     * A home zone (Tokyo) that moves an event past midnight (20:00 UTC) puts it on its Tokyo day: listed under it in
     * the agenda, drawn on it in the week grid, dotted on it in the month.
     */
    @Test
    public void homeTimeZoneMovesAnEventPastMidnightInEveryView() throws Exception {
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Calendar start = MonthUtils.getWeekStartDay(RuntimeEnvironment.getApplication(), today(0, 20));
            start.set(Calendar.HOUR_OF_DAY, 20);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.HOUR_OF_DAY, 1);
            long id = CalendarData.event(mCalendar, "late", start, end, null);
            Utils.setTimeZone(RuntimeEnvironment.getApplication(), "Asia/Tokyo");
            Calendar tokyoDay = (Calendar) start.clone();
            tokyoDay.add(Calendar.DATE, 1);

            ListView list = openAgenda().findViewById(R.id.list);
            String day = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.agenda_title);
                if (title != null && "late".equals(title.getText().toString())) {
                    day = ((TextView) list.getChildAt(i).findViewById(R.id.agenda_day)).getText().toString();
                }
            }
            assertEquals(DateUtils.formatDateTime(list.getContext(), tokyoDay.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL), day);

            DayView week = openGrid(3);
            tapAtHalfPast((AllInOneActivity) week.getContext(), week, 1, 7, 5);
            assertEquals(id + "@" + start.getTimeInMillis(), opened(week));

            Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
            AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
            settle();
            MonthView month = MonthHomeTest.shownMonth(activity.getWindow().getDecorView(), tokyoDay);
            assertTrue(month.mEventDays[month.indexOf(tokyoDay)]);
            assertTrue(!month.mEventDays[month.indexOf(start)]);
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
