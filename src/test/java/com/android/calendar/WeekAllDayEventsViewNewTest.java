package com.android.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.calendar.common.Utils;
import com.android.calendar.event.v2.padagendacarddialog.AgendaEventInfoCardView;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.homepage.DayView;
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
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Supplier;

/** The all-day strip on top of the week view's pages, on a tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WeekAllDayEventsViewNewTest {
    private long mCalendar;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mCalendar = CalendarData.calendar("Personal");
    }

    /** An all-day event over the given days from today (stored at UTC midnights, as the provider keeps them). */
    private long allDayEvent(String title, int fromDay, int days) {
        Calendar local = Calendar.getInstance();
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.clear();
        start.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DATE) + fromDay);
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, mCalendar);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.ALL_DAY, 1);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        v.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        v.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + days * 24L * 3600 * 1000);
        return android.content.ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, v));
    }

    /** Runs the main looper (the strip loads on a background thread) until the value is there. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return value.get();
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void weekStripShowsAnAllDayEventAndOpensItsCard() throws Exception {
        long id = allDayEvent("Offsite", 0, 1);
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 3);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        DayView week = (DayView) ((ViewSwitcher) activity.findViewById(R.id.switcher)).getCurrentView();
        View strip = week.getChildAt(0);
        assertTrue(strip instanceof WeekAllDayEventsViewNew);
        TextView item = waitFor(() -> findText(strip, "Offsite"));
        assertNotNull(item);

        // On a tablet the tap opens the event's card in an arrow popup.
        item.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AgendaEventInfoCardView card = (AgendaEventInfoCardView) popup.getContentView();
        TextView title = card.findViewById(R.id.title_short);
        assertNotNull(waitFor(() -> "Offsite".contentEquals(title.getText()) ? title : null));
        // Closing the card lets the next tap open one again.
        popup.dismiss();
        assertFalse(PopupCardState.Companion.getInstance().isShowing());
    }

    @Test
    public void overlappingEventsTakeOneRowEachAndPastThreeRowsTheStripFoldsIntoAMoreRow() throws Exception {
        for (String title : new String[]{"A", "B", "C", "D"}) {
            allDayEvent(title, 0, 1);
        }
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        Calendar eleven = (Calendar) ten.clone();
        eleven.add(Calendar.HOUR_OF_DAY, 1);
        CalendarData.event(mCalendar, "Timed", ten, eleven, null);
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 3);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        DayView week = (DayView) ((ViewSwitcher) activity.findViewById(R.id.switcher)).getCurrentView();
        View strip = week.getChildAt(0);
        // Folded: the first two rows, then the day's count of the rows below.
        assertNotNull(waitFor(() -> findText(strip, "+2")));
        assertNotNull(findText(strip, "A"));
        assertNotNull(findText(strip, "B"));
        assertNull(findText(strip, "C"));
        assertNull(findText(strip, "Timed"));
        // The header unfolds all four rows.
        strip.findViewById(R.id.all_day_header).performClick();
        assertNotNull(waitFor(() -> findText(strip, "D")));
        assertNotNull(findText(strip, "C"));
        assertNull(findText(strip, "+2"));
    }
}
