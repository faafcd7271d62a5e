/*
 * Drives the home activity under Robolectric in its month view and checks what appears: the month
 * title and grid, the cards listed under the month, the privacy card's festival sync, paging, the
 * year view and Today. Each test writes preferences and data first, then builds the activity,
 * which reads them during setup. Background loading is awaited by pairing short real sleeps with
 * advances of the paused main looper, in until, cardTexts and settle. shownMonth and texts walk
 * the view tree to find the visible month page and the text of the card list. The region system
 * property that some tests set is cleared after each test.
 */
package com.android.calendar.homepage;

import static com.android.calendar.homepage.AllInOneActivityTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.calendar.common.Utils;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The home screen opening in the month view, in India with the notice accepted. */
@RunWith(RobolectricTestRunner.class)
public class MonthHomeTest {

    /**
     * Runs after every test, passed or failed, so a region set by one test cannot reach the next
     * test in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("miui.region");
    }

    @Test
    public void monthViewShowsTheMonthAndTheServerCardsUnderIt() throws Exception {
        // Set before the activity is built, since the region affects which cards the home screen
        // requests.
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        // View type 4 is what the assertion below shows to be the month fragment; it is written
        // before setup so the activity opens on that view.
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        // Called before the activity exists, so the card query starts from a reset status instead
        // of one left behind by an earlier test.
        CustomMultiCard.resetQueryStatus();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MonthFragment);
        Calendar now = Calendar.getInstance();
        // The expected title is the default locale's full month name and the year, for example
        // "March 2026", taken from the clock when the assertion runs.
        assertEquals(new DateFormatSymbols().getMonths()[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR),
                activity.getSupportActionBar().getTitle().toString());

        // Waits for the joke card's line, the last served card in the expected list, and then
        // checks membership only, so the order of the cards is not asserted here.
        List<String> texts = cardTexts(activity,
                t -> t.contains("Why did the calendar feel popular? Because it had a lot of dates."));
        // each served card by its title and a row of its own, then the card that manages them
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "News", "Monsoon session of parliament begins", "Deals", "Free delivery on groceries",
                "Cricket news", "Series squad named for the tour", "Health", "Sleep and the winter cold",
                "Movies", "The Long Monsoon",
                "Offer of the day", "Winter sale: warm clothes for less", "Travel picks", "Weekend trips by train",
                "Recipes", "A simple dal tadka", "Morning light over the river steps", "Photo stories",
                "The spice market at dawn", "Jokes", "Why did the calendar feel popular? Because it had a lot of dates.",
                activity.getString(R.string.manager_card_title))));
    }

    /** The card order saved on the sort screen is the order of the server cards under the month. */
    @Test
    public void savedCardOrderIsTheOrderOnTheHomeScreen() throws Exception {
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        // Marking the user as subscribed and saving sorted keys before launch makes the home
        // screen ask for the saved cards instead of the full list.
        SubscriptionManager.setHasSubscribedYet(RuntimeEnvironment.getApplication(), true);
        SubscriptionManager.saveSortedCardKeys(RuntimeEnvironment.getApplication(), new String[]{"3", "2"});
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        CustomMultiCard.resetQueryStatus();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // the day's list answered before (cached) shows first; the reply for the saved keys replaces it
        List<String> texts = cardTexts(activity, t -> t.contains("Deals") && !t.contains("Jokes"));
        // Both indexes must be found: if News were missing, indexOf returns -1, no index of Deals
        // is below it, and the assertion fails. Deals at 3 and News at 5 would pass.
        assertTrue(texts.toString(), texts.indexOf("Deals") >= 0 && texts.indexOf("Deals") < texts.indexOf("News"));
        // Jokes being absent shows that the reply for the saved keys has replaced the cached list.
        assertTrue(!texts.contains("Jokes"));
    }

    /** Agreeing to the notice on the privacy card syncs the festivals: the open month dots them, the card goes. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void agreedNoticeSyncsFestivalsIntoTheOpenMonth() throws Exception {
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
        // With the notice not yet agreed, the month opens with the privacy card that the test
        // taps.
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), false);
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        // 2 October 2026 at noon. The VIEW intent on the time URI opens the month holding that
        // instant instead of today's month.
        Calendar gandhiJayanti = CalendarData.at(2026, 10, 2, 12);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.android.calendar/time/" + gandhiJayanti.getTimeInMillis()))).setup().get();
        // The card's position is read next, so both the privacy card and a visible page holding
        // the day must exist first.
        until(() -> activity.findViewById(R.id.privacy_card_item_parent) != null
                && shownMonth(activity.getWindow().getDecorView(), gandhiJayanti) != null);
        View card = activity.findViewById(R.id.privacy_card_item_parent);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // A real down and up pair is dispatched through the decor view, so the tap takes the
        // normal touch path. It lands 20 pixels in from the card's left edge and halfway down, in
        // the window coordinates that getLocationInWindow gives. Each obtained event is recycled
        // after dispatch.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + 20, at[1] + card.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Holds once the card is gone and the shown month has its dot flag set at the cell index
        // of 2 October, as the synced festival should leave it.
        until(() -> {
            MonthView month = shownMonth(activity.getWindow().getDecorView(), gandhiJayanti);
            return activity.findViewById(R.id.privacy_card_item_parent) == null && month != null
                    && month.mEventDays[month.indexOf(gandhiJayanti)];
        });
    }

    /** The shown month page whose grid holds the day. */
    static MonthView shownMonth(View v, Calendar day) {
        // Depth-first search. A MonthView counts only when part of it is on screen and its grid
        // holds the day, so an off-screen neighbouring page is skipped. Returns null when no page
        // qualifies, which the callers inside until read as "not ready yet".
        if (v instanceof MonthView && v.getGlobalVisibleRect(new Rect()) && ((MonthView) v).indexOf(day) >= 0) {
            return (MonthView) v;
        }
        // The loop condition repeats the ViewGroup check, so a leaf view ends the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MonthView month = shownMonth(((ViewGroup) v).getChildAt(i), day);
            if (month != null) {
                return month;
            }
        }
        return null;
    }

    /** Runs the main looper (and the background loads) until the condition holds. */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each with 20 ms of real sleep for background threads and 100 ms of
        // looper time. That is about 20 real seconds and 100 looper seconds at most.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Rechecked after the loop so that a timeout fails here as an assertion instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the card list under the month, once they meet the condition (or after a hundred tries). */
    private static List<String> cardTexts(AllInOneActivity activity, java.util.function.Predicate<List<String>> until)
            throws Exception {
        ListView list = activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        // texts starts empty, so the condition is first tested on an empty list. Each round
        // replaces the list with a fresh read instead of adding to it. After 100 rounds the last
        // read is returned even if the condition never held, so the callers' own assertions report
        // the failure.
        for (int i = 0; i < 100 && !until.test(texts); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A ListView only creates views for the rows that fit its height, so it is measured
            // and laid out at 1080 by 40000 pixels to bring every card row into the tree before
            // reading.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 40000);
            texts = texts(list, new ArrayList<>());
        }
        // Without this, the list would keep the forced 40000-pixel size for the rest of the test.
        list.requestLayout(); // the window lays the list out in its frame again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts;
    }

    /** The action bar's left button opens the year; a tapped month opens that month again. */
    @Test
    public void upButtonOpensTheYearAndATappedMonthComesBack() {
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // android.R.id.home is the action bar's Up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        YearFrameLayout year = activity.findViewById(R.id.year_fragment);
        assertTrue(year.isShown());
        // an opaque background hides the month's weekday row under the year
        assertEquals(255, year.getBackground().getAlpha());

        ((ViewGroup) year.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The year view opens on the current year, so the tapped March belongs to the current
        // year.
        assertEquals(new DateFormatSymbols().getMonths()[2] + " " + Calendar.getInstance().get(Calendar.YEAR),
                activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.month_container).isShown());
    }

    /** Runs the main looper, drawing the window as the display does (a settling month page moves on each frame). */
    private static void settle(AllInOneActivity activity) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        // Forty frames, each with 15 ms of real sleep, 50 ms of looper time and a full draw of the
        // window into a new bitmap of its size. The draws move the page animation forward. The
        // window must already have a non-zero size, because createBitmap rejects a zero width or
        // height.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger across the month page holding the day to the next (or the previous) month. */
    private static void swipe(AllInOneActivity activity, Calendar day, boolean next) throws InterruptedException {
        // The page is found by a day it holds, so the caller must pass a day of the month
        // currently shown.
        MonthView month = shownMonth(activity.getWindow().getDecorView(), day);
        float w = month.getWidth();
        // Judging by how the test calls finger, it takes a y position and then x positions. Five
        // points at mid height run from 90% to 10% of the width (leftward) to reach the next
        // month, and in reverse to reach the previous one.
        AllInOneActivityTest.finger(activity, month, month.getHeight() / 2f, next ? new float[]{w * .9f, w * .7f, w * .5f,
                w * .3f, w * .1f} : new float[]{w * .1f, w * .3f, w * .5f, w * .7f, w * .9f});
        settle(activity);
    }

    /**
     * Same format as the action bar title, for example "May 2027".
     */
    private static String title(Calendar month) {
        return new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR);
    }

    /** A finger taps another day of the month, then (two months on) Today: each day's cards and today's dots. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fingerTapsADayAndTodayBringsBackTodaysDotsAndCards() throws Exception {
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        // An event today from 10 to 11 gives today a dot, which is checked after Today is pressed.
        CalendarData.event(CalendarData.calendar("Personal"), "review", today(0, 10), today(0, 11), null);
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        settle(activity);
        // the weather card is today's only
        String weather = "Weather";
        assertTrue(cardTexts(activity, t -> t.contains(weather)).contains(weather));
        // A day next to today. When the next day falls in another month, the previous day is used
        // instead, so the tapped cell stays inside the shown grid.
        Calendar other = today(1, 0);
        if (other.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            other = today(-1, 0);
        }
        MonthView month = shownMonth(activity.getWindow().getDecorView(), other);
        // Cells are numbered row by row, seven to a row.
        int cell = month.indexOf(other);
        float row = UiUtils.getMonthViewWeekViewHeight(activity);
        // Taps the centre of the cell. For cell 16 (row 2, column 2), y is the top padding plus
        // 2.5 week rows and x is 2.5 sevenths of the width.
        AllInOneActivityTest.finger(activity, month, UiUtils.getMonthViewPaddingTop(activity) + (cell / 7 + .5f) * row,
                (cell % 7 + .5f) * month.getWidth() / 7);
        // Waits for a non-empty list that lacks the weather card, because that card belongs to
        // today only.
        assertTrue(!cardTexts(activity, t -> !t.isEmpty() && !t.contains(weather)).contains(weather));

        // Two swipes forward. The day moves on a month between them so that the second swipe finds
        // the page shown at that point.
        swipe(activity, other, true);
        other.add(Calendar.MONTH, 1);
        swipe(activity, other, true);
        // Today is pressed two months away, so it has to page back instead of just reselecting the
        // shown month.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_today));
        settle(activity);
        month = shownMonth(activity.getWindow().getDecorView(), Calendar.getInstance());
        // This is the dot set by the review event created at the start.
        assertTrue(month.mEventDays[month.getTodayIndex()]);
        assertTrue(cardTexts(activity, t -> t.contains(weather)).contains(weather));
    }

    /** Paging next, back and back again keeps the grid and the title in step; the title names the shown year. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pagingKeepsGridAndTitleInStepAndTheTitleNamesTheShownYear() throws Exception {
        Hosts.register(RuntimeEnvironment.getApplication());
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        // Kept as a controller so that a new intent can be delivered to the running activity
        // later.
        ActivityController<AllInOneActivity> controller = Robolectric.buildActivity(AllInOneActivity.class).setup();
        AllInOneActivity activity = controller.get();
        settle(activity);
        // Noon today, moved to the 15th.
        Calendar shown = today(0, 12);
        shown.set(Calendar.DAY_OF_MONTH, 15);
        // Next, back, back: the loop ends one month before the start, with each step checked.
        for (int step : new int[]{1, -1, -1}) {
            swipe(activity, shown, step > 0);
            shown.add(Calendar.MONTH, step);
            // the 15th lies in no other month's grid
            assertTrue(shownMonth(activity.getWindow().getDecorView(), shown) != null);
            assertEquals(title(shown), activity.getSupportActionBar().getTitle().toString());
        }
        // a day of next January (as the month widget opens it), then the Up button's year view and a tapped May
        shown.set(shown.get(Calendar.YEAR) + 1, Calendar.JANUARY, 15);
        // Delivers the VIEW intent on the time URI to the live activity through newIntent instead
        // of building a new one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.android.calendar/time/" + shown.getTimeInMillis())));
        settle(activity);
        assertEquals(title(shown), activity.getSupportActionBar().getTitle().toString());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity);
        // In the year view the title is the year alone.
        assertEquals(String.valueOf(shown.get(Calendar.YEAR)), activity.getSupportActionBar().getTitle().toString());
        // Child 4 of the year grid's first child is the fifth month, May, and it is tapped at its
        // centre.
        View may = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.year_fragment)).getChildAt(0)).getChildAt(4);
        AllInOneActivityTest.finger(activity, may, may.getHeight() / 2f, may.getWidth() / 2f);
        settle(activity);
        // The year stays that of the January opened above.
        shown.set(Calendar.MONTH, Calendar.MAY);
        assertEquals(title(shown), activity.getSupportActionBar().getTitle().toString());
    }

    private static List<String> texts(View v, List<String> out) {
        // Only the view's own visibility is checked. Texts are collected in depth-first tree
        // order, which is the order the sort test compares with indexOf.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
