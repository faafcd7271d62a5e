/*
 * Checks the pad home in a large landscape configuration, where the month is a table of
 * WeekAgendaTableView week rows listing each day's events. setUp calls Hosts.register and creates
 * a "Personal" calendar. The tests add events to that calendar, build the activity, advance the
 * looper with settle, and find lines by their exact text. One test builds a week row directly from
 * made-up holidays and events to check the order and overflow of a day cell. Another opens 2
 * October 2026 under the IN region to count the festival's lines.
 */
package com.android.calendar.homepage;

import static com.android.calendar.homepage.AllInOneActivityTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.v2.padagendacarddialog.AgendaEventInfoCardView;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.TimeUtils;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The pad's home: the month as a table of week rows listing each day's events, whose taps open the event cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MonthTableTest {
    /**
     * Id of the calendar created in setUp; the tests add their events to it.
     */
    private long mCalendar;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mCalendar = CalendarData.calendar("Personal");
    }

    private static void settle() throws InterruptedException {
        // 25 rounds of 30 ms real sleep and 100 ms looper time: about 0.75 real seconds and 2.5
        // looper seconds.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void find(View v, Class<?> type, List<View> out) {
        // isShown also requires every ancestor to be visible and the view to be attached. Views on
        // hidden pages are therefore left out, though their subtrees are still walked.
        if (type.isInstance(v) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Returns the first shown TextView, in depth-first order, whose text equals the given text
     * exactly. contentEquals compares any CharSequence, styled or plain. Returns null when nothing
     * matches.
     */
    private static TextView line(View root, String text) {
        List<View> texts = new ArrayList<>();
        find(root, TextView.class, texts);
        for (View t : texts) {
            if (text.contentEquals(((TextView) t).getText())) {
                return (TextView) t;
            }
        }
        return null;
    }

    @Test
    public void tappedEventInTheMonthTableOpensItsCard() throws Exception {
        CalendarData.event(mCalendar, "Design review", today(0, 10), today(0, 11), null);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        settle();
        List<View> rows = new ArrayList<>();
        find(activity.findViewById(R.id.content_frame), WeekAgendaTableView.class, rows);
        // At least four week rows of the month are on screen.
        assertTrue(rows.size() >= 4);
        TextView title = line(activity.findViewById(R.id.content_frame), "Design review");
        assertNotNull(title);

        // The title's parent is the event line, and that line is what gets tapped.
        View item = (View) title.getParent();
        item.performClick();
        // The event card opens in a popup window, not in a new activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The card drops from the activity's anchor, moved to the middle of the tapped line.
        shadowOf(Looper.getMainLooper()).idle();
        int[] line = new int[2];
        item.getLocationInWindow(line);
        int[] anchor = new int[2];
        activity.getPopupAnchor().getLocationInWindow(anchor);
        // The anchor's top equals the line's top plus half its measured height. A line at y 300
        // with height 40 gives 320.
        assertEquals(line[1] + item.getMeasuredHeight() / 2, anchor[1]);
        AgendaEventInfoCardView card = (AgendaEventInfoCardView) popup.getContentView();
        TextView cardTitle = card.findViewById(R.id.title_short);
        // The card fills its fields after loading, so the test settles up to 100 times until the
        // title arrives.
        for (int i = 0; i < 100 && !"Design review".contentEquals(cardTitle.getText()); i++) {
            settle();
        }
        assertEquals("Design review", cardTitle.getText().toString());

        // A long press on the empty part of a day opens the editor for a new event on that day.
        popup.dismiss();
        // The title's grandparent is the day cell, and the long press goes there.
        View cell = (View) title.getParent().getParent();
        assertTrue(cell.performLongClick());
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // Julian days are compared instead of instants, so any begin time today passes. A missing
        // extra reads as 0, gives the epoch's day, and fails.
        assertEquals(TimeUtils.getJulianDay(Calendar.getInstance()), TimeUtils.getJulianDay(
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)));
    }

    @Test
    public void moreLineOpensTheDaysListWhoseRowOpensTheEventsCard() throws Exception {
        // Four events in the same hour today: the cell shows two of them and a "+2" line for the
        // rest.
        for (String title : new String[] {"One", "Two", "Three", "Four"}) {
            CalendarData.event(mCalendar, title, today(0, 10), today(0, 11), null);
        }
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        settle();
        line(activity.findViewById(R.id.content_frame), "+2").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = popup.getContentView().findViewById(R.id.event_list_rv);
        // Rows appear only once the list is measured and laid out. The list is forced to 800 by
        // 1200 each round until four rows exist or 100 rounds pass.
        for (int i = 0; i < 100 && rows.getChildCount() < 4; i++) {
            settle();
            rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 800, 1200);
        }
        assertEquals(4, rows.getChildCount());
        // Tapping a row leaves the same popup showing, with its content replaced by the event
        // card.
        rows.getChildAt(0).performClick();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView() instanceof AgendaEventInfoCardView);
        popup.dismiss();
    }

    /**
     * Builds a one-day event whose start and end Julian days are the same.
     */
    private static Event event(long id, String title, int type, int julianDay) {
        Event e = new Event();
        e.setId(id);
        e.setTitle(title);
        e.setEventType(type);
        e.getEx().setStartJulianDay(julianDay);
        e.getEx().setEndJulianDay(julianDay);
        return e;
    }

    private static List<String> lines(View v, List<String> out) {
        // Every TextView counts, shown or hidden, in depth-first order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lines(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * A day cell of three lines lists holidays, then birthdays, anniversaries, countdowns and other events; what
     * doesn't fit is counted in a last "+n" line, and a third event that fits exactly takes that line.
     */
    @Test
    public void dayCellListsHolidaysThenEventsByTypeAndCountsTheRest() {
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // Today at hour 0 is the row's first day, so the week's Julian days are first, first + 1,
        // and so on.
        Calendar weekStart = today(0, 0);
        int first = TimeUtils.getJulianDay(weekStart);
        // Built directly, without loading anything. Child i in the assertions below is the cell
        // for day first + i.
        WeekAgendaTableView row = new WeekAgendaTableView(activity, weekStart, 3, 7, weekStart);
        FestivalSchema h1 = new FestivalSchema();
        h1.name = "Festival A";
        h1.julianDay = first + 2;
        FestivalSchema h2 = new FestivalSchema();
        h2.name = "Festival B";
        h2.julianDay = first + 2;
        // Both holidays fall on the third day of the row.
        row.setHolidays(java.util.Arrays.asList(h1, h2));
        row.setEvents(java.util.Arrays.asList(
                event(1, "Standup", 0, first), event(2, "Ann", 7, first), event(3, "Trip", 9, first),
                event(4, "Lunch", 0, first + 1), event(5, "Gym", 0, first + 1), event(6, "Call", 0, first + 1),
                event(7, "Read", 0, first + 1), event(8, "Demo", 0, first + 1),
                event(9, "Dinner", 0, first + 2), event(10, "Walk", 0, first + 2)));
        // Three events fit the three lines exactly, so there is no count line. The type 7 and type
        // 9 events come before the type 0 event, although it was added first.
        assertEquals(java.util.Arrays.asList("Ann", "Trip", "Standup"), lines(row.getChildAt(0), new ArrayList<>()));
        // Five events give two lines plus a count of the other three: 5 - 2 = 3.
        assertEquals(java.util.Arrays.asList("Lunch", "Gym", "+3"), lines(row.getChildAt(1), new ArrayList<>()));
        // Two holidays and two events make four lines' worth. The holidays take the first two
        // lines, and the two events become "+2".
        assertEquals(java.util.Arrays.asList("Festival A", "Festival B", "+2"), lines(row.getChildAt(2), new ArrayList<>()));
    }

    /** A synced holiday is one line of its day, not a holiday line and an event line. */
    @Test
    public void holidayIsListedOnceInItsDay() throws Exception {
        // Set before the activity is built, and cleared in finally so a failure cannot leak it
        // into later tests.
        System.setProperty("miui.region", "IN");
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        try {
            AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("content://com.android.calendar/time/" + CalendarData.at(2026, 10, 2, 12).getTimeInMillis())))
                    .setup().get();
            // Up to 40 settles until the festival line first appears.
            for (int i = 0; i < 40 && shownLines(activity, "Gandhi Jayanti") == 0; i++) {
                settle();
            }
            // One more settle gives a second line for the same day time to appear before counting.
            settle();
            assertEquals(1, shownLines(activity, "Gandhi Jayanti"));
        } finally {
            System.clearProperty("miui.region");
        }
    }

    /** How many lines of the month table on screen read the text. */
    private static int shownLines(AllInOneActivity activity, String text) {
        List<View> texts = new ArrayList<>();
        find(activity.findViewById(R.id.content_frame), TextView.class, texts);
        int shown = 0;
        for (View t : texts) {
            // A non-empty global visible rect means part of the line is on screen.
            if (text.contentEquals(((TextView) t).getText()) && t.getGlobalVisibleRect(new Rect())) {
                shown++;
            }
        }
        return shown;
    }
}
