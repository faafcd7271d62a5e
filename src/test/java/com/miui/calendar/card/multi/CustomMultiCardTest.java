/*
 * Seeds CustomMultiCard's disk cache with a JSON map from day keys to server card lists. It then
 * runs a card through its background and UI-thread steps and reads the SingleCards it would
 * display. setUp sets the region, registers Hosts, accepts the user notice, builds an Activity and
 * writes the cache, and tearDown clears the region again. cards builds the list for a day of the
 * month, names reduces it to class names for comparison, and bind inflates and lays out one card
 * so that clicks land on real views.
 */
package com.miui.calendar.card.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.DynamicLinearLayout;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The server cards as CustomMultiCard builds them from its disk cache, and what their rows do when tapped. */
@RunWith(RobolectricTestRunner.class)
public class CustomMultiCardTest {
    /**
     * A showType 2 card with three items, each with its own url; tapping row index 1 must open the
     * second item's url.
     */
    private static final String NEWS = "{\"showType\":2,\"title\":\"News\",\"items\":["
            + "{\"title\":\"One\",\"image\":\"a.png\",\"url\":\"https://example.org/1\"},"
            + "{\"title\":\"Two\",\"image\":\"a.png\",\"url\":\"https://example.org/2\"},"
            + "{\"title\":\"Three\",\"image\":\"a.png\",\"url\":\"https://example.org/3\"}]}";
    /**
     * A showType 18 card with one item; its jokes_data is the text expected on the clipboard and
     * in the share intent.
     */
    private static final String JOKES = "{\"showType\":18,\"title\":\"Jokes\",\"items\":[{\"jokes_data\":\"A joke\"}]}";
    private Activity mActivity;

    @Before
    public void setUp() {
        // The region property decides which card classes come out (the Global* names in the
        // assertions); tearDown clears it so it does not carry into other tests in the same JVM.
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cache holds entries for day 4 and day 5 only, so cards(6) finds nothing until a test
        // writes its own entry.
        DiskStringCache.putString(mActivity, CustomMultiCard.DISK_CACHE_KEY_CUSTOM_CARDS,
                "{\"2026-03-04\":[" + NEWS + "],\"2026-03-05\":[" + JOKES + "]}");
    }

    @After
    public void tearDown() {
        System.clearProperty("miui.region");
    }

    /** The cards CustomMultiCard shows for the day from its cache, as the card factory runs it. */
    private List<SingleCard> cards(int day) {
        // The three calls run in the card factory's order, and the display list is read only after
        // both the background and the UI-thread step have run.
        CustomMultiCard card = new CustomMultiCard(mActivity, CalendarData.at(2026, 3, day, 0),
                new CardAdapter(mActivity, new ListView(mActivity), false));
        card.doInBackground();
        card.bindDataOnUIThread();
        return card.getDisplaySingleCardList();
    }

    /**
     * Compares by simple class name so a whole day can be checked as one string, e.g.
     * [GlobalNewsSingleCard, GlobalManagerSingleCard].
     */
    private static List<String> names(List<SingleCard> cards) {
        List<String> names = new ArrayList<>();
        for (SingleCard card : cards) {
            names.add(card.getClass().getSimpleName());
        }
        return names;
    }

    private View bind(SingleCard card) {
        // Inflated without a parent, then bound through the card's own view holder at position 0.
        View view = LayoutInflater.from(mActivity).inflate(card.getLayoutId(), null);
        card.bindView(card.createViewHolder(view), 0);
        // Measures at exactly 1080 px wide with unbounded height and lays out at the measured
        // height, so child rows get real bounds before they are clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    @Test
    public void theCacheServesEachDayItsOwnCards() {
        // Each cached day yields its own server card followed by the manager card, and day 6 shows
        // that the manager card appears even with no cache entry.
        assertEquals("[GlobalNewsSingleCard, GlobalManagerSingleCard]", names(cards(4)).toString());
        assertEquals("[GlobalJokesSingleCard, GlobalManagerSingleCard]", names(cards(5)).toString());
        // a day the cache has no entry for shows only the manager card until the server answers
        assertEquals("[GlobalManagerSingleCard]", names(cards(6)).toString());
    }

    @Test
    public void aNewsRowOpensItsPageAndAJokeExpandsCopiesAndShares() {
        // Child 1 of the container is the second item, so the started ACTION_VIEW intent must
        // carry the second url.
        View news = bind(cards(4).get(0));
        DynamicLinearLayout rows = news.findViewById(R.id.container);
        rows.getChildAt(1).performClick();
        Intent page = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.org/2", page.getDataString());

        View jokes = bind(cards(5).get(0));
        TextView text = jokes.findViewById(R.id.joke_content);
        // A collapsed joke shows 6 lines; a click on the text lifts the limit to
        // Integer.MAX_VALUE.
        assertEquals(6, text.getMaxLines());
        text.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        jokes.findViewById(R.id.copy_joke).performClick();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A joke", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        jokes.findViewById(R.id.share_joke).performClick();
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("A joke", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Server cards with fewer items than rows: style B with a banner and one row, health with one article. */
    @Test
    public void cardsWithFewerItemsThanRowsShowThemAndIgnoreTapsOnTheEmptyRows() {
        // Replaces the whole cache with day 6 only: a showType 13 card with a title-only item and
        // an item with itemsequence 1, and a showType 6 card with a single article.
        DiskStringCache.putString(mActivity, CustomMultiCard.DISK_CACHE_KEY_CUSTOM_CARDS, "{\"2026-03-06\":["
                + "{\"showType\":13,\"title\":\"Offers\",\"items\":[{\"title\":\"Top\"},{\"title\":\"Sale\",\"itemsequence\":1}]},"
                + "{\"showType\":6,\"title\":\"Health\",\"items\":[{\"title\":\"Walk\",\"url\":\"https://example.org/w\"}]}]}");
        List<SingleCard> cards = cards(6);
        DynamicLinearLayout offerRows = bind(cards.get(0)).findViewById(R.id.container);
        // Of the two showType 13 items, only one ends up as a row in the container.
        assertEquals(1, offerRows.getChildCount());

        View health = bind(cards.get(1));
        // Attaching the view and idling the main looper gives it window coordinates, so a real
        // DOWN/UP pair can go through the activity's touch path instead of a direct performClick.
        mActivity.setContentView(health);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 is the third row, past the single article, so no item stands behind it.
        View emptyRow = ((DynamicLinearLayout) health.findViewById(R.id.container)).getChildAt(2);
        int[] at = new int[2];
        emptyRow.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event time is 50 ms times the action: DOWN (0) at 0 ms and UP (1) at 50 ms, at
            // the row's centre in window coordinates.
            MotionEvent e = MotionEvent.obtain(0, 50L * action, action, at[0] + emptyRow.getWidth() / 2f,
                    at[1] + emptyRow.getHeight() / 2f, 0);
            mActivity.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the tap on the empty row opened nothing.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
