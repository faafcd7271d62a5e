/*
 * Tests the card-subscription flow under Robolectric. A home management card starts
 * SubscribeGroupActivity, whose channel buttons add keys to the ordered list kept by
 * SubscriptionManager, and GlobalSubscribeSortActivity shows and reorders that list. Every screen
 * fills in asynchronously, so the tests poll with waitFor, which sleeps and then drains the main
 * looper until a condition holds. The tests pause an activity before checking what was saved or
 * sent, and serverSortedSequences reads the order that reached the server object. The region
 * property is set to IN before each test and cleared after it, and one test switches it to US
 * partway through.
 */
package com.miui.calendar.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.card.single.GlobalManagerSingleCard;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.global.util.SubscriptionManager;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Subscribing to the server's cards and the store the choice is kept in. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    /**
     * Application context that every SubscriptionManager call in a test reads and writes through,
     * so keys saved by one activity are seen by the next.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The channel list depends on this property; with IN the channels include the Horoscope
        // and Panchang rows that the tests look up by their text.
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so that IN, or the US switch in the third test, does not carry into other test
        // classes.
        System.clearProperty("miui.region");
    }

    /**
     * Clicks the home card, follows the intent it started to the channel screen, subscribes to
     * Horoscope and checks both the stored keys and the order sent out after a pause.
     */
    @Test
    public void manageCardOpensTheChannelsAndASubscriptionIsSavedAndSent() {
        // A plain host activity, so the intent started by the card's click can be read back from
        // its shadow instead of launching anything.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(home);
        GlobalManagerSingleCard card = new GlobalManagerSingleCard(home, Calendar.getInstance(), new CardAdapter(home, list, false));
        View view = LayoutInflater.from(home).inflate(card.getLayoutId(), list, false);
        SingleCard.ViewHolder holder = card.createViewHolder(view);
        // Binding attaches the click behaviour to the inflated root view; without it the click
        // below starts nothing.
        card.bindView(holder, 0);
        view.findViewById(R.id.root).performClick();
        // Robolectric records started activities rather than running them, so the next one is the
        // intent the click produced.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscribeGroupActivity.class.getName(), intent.getComponent().getClassName());

        // The card's own intent is replayed here so the channel screen sees exactly what the card
        // sent.
        ActivityController<SubscribeGroupActivity> controller = Robolectric.buildActivity(SubscribeGroupActivity.class, intent).setup();
        View screen = controller.get().getWindow().getDecorView();
        // Channels load off the main thread; the Horoscope row only exists once its text appears
        // in the window.
        waitFor(() -> find(screen, "Horoscope") != null);
        // the fixed card (panchang) is subscribed until the user chooses
        assertEquals(Arrays.asList("9"), SubscriptionManager.getSortedCardKeysAsList(mContext));

        // The button is not inside the title TextView; going up two parents reaches the row that
        // holds both.
        View button = ((View) find(screen, "Horoscope").getParent().getParent()).findViewById(R.id.subscribe_channel_button);
        // The description still reads as the subscribe action, meaning Horoscope is not yet
        // subscribed.
        assertEquals(mContext.getString(R.string.subscribe_channel_subscribe), button.getContentDescription());
        button.performClick();
        // The new key "1" goes after the existing "9", so subscribing appends to the end of the
        // order.
        assertEquals(Arrays.asList("9", "1"), SubscriptionManager.getSortedCardKeysAsList(mContext));
        // The first click also records that the user has now made a choice.
        assertTrue(SubscriptionManager.getHasSubscribedYet(mContext));

        // The pause comes before the wait because the test expects the send to follow it.
        controller.pause();
        // Compared as an exact JSON array string, so both the order and the count of keys matter.
        waitFor(() -> "[\"9\",\"1\"]".equals(serverSortedSequences()));
    }

    /**
     * Saves two keys, checks that the sort screen lists them in that order, then drives a drag
     * through the touch helper's callback and checks the reversed order is saved.
     */
    @Test
    public void sortScreenShowsTheSubscribedCardsInTheSavedOrderAndSavesADrag() throws Exception {
        // With the flag set, the saved list counts as the user's choice, so no default key is
        // added to it.
        SubscriptionManager.setHasSubscribedYet(mContext, true);
        // Saved as "3", "2"; the rows below show Deals then News, which ties key 3 to Deals and
        // key 2 to News.
        SubscriptionManager.saveSortedCardKeys(mContext, new String[]{"3", "2"});
        SubscribeGroupActivity group = Robolectric.buildActivity(SubscribeGroupActivity.class).setup().get();
        // The sort button starts the sort screen; its intent is taken from the shadow and replayed
        // into buildActivity.
        group.findViewById(R.id.subscribe_sort).performClick();
        ActivityController<GlobalSubscribeSortActivity> controller =
                Robolectric.buildActivity(GlobalSubscribeSortActivity.class, shadowOf(group).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        // The adapter is filled asynchronously, so wait until it holds exactly the two saved keys.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition only finds holders for laid-out children, so the list
        // is measured and laid out at a fixed 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder deals = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder news = list.findViewHolderForAdapterPosition(1);
        assertTrue(find(deals.itemView, "Deals") != null && find(news.itemView, "News") != null);

        // a drag of the news row to the top, as the attached touch helper reports it
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        // The touch helper is the list's first item decoration; its private callback is read by
        // reflection so a drag can be reported without real touch events.
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(list.getItemDecorationAt(0));
        // onMove must accept the move before onMoved reports News going from position 1 to
        // position 0, with zero drop coordinates.
        assertTrue(callback.onMove(list, news, deals));
        callback.onMoved(list, news, 1, deals, 0, 0, 0);
        // Pausing saves the new order, so News's key "2" now leads.
        controller.pause();
        assertEquals(Arrays.asList("2", "3"), SubscriptionManager.getSortedCardKeysAsList(mContext));
    }

    /**
     * Subscribes to Panchang with real touch events, checks the order sent out, then switches the
     * region to US and checks the sort screen still lists Panchang.
     */
    @Test
    public void sentSubscriptionsComeBackWhereTheChannelsDontOfferThem() {
        SubscriptionManager.setHasSubscribedYet(mContext, true);
        SubscriptionManager.saveSortedCardKeys(mContext, new String[]{"2"});
        // Only "2" is saved and the flag is set, so Panchang starts out unsubscribed.
        ActivityController<SubscribeGroupActivity> group = Robolectric.buildActivity(SubscribeGroupActivity.class).setup();
        View screen = group.get().getWindow().getDecorView();
        waitFor(() -> find(screen, "Panchang") != null);
        View button = ((View) find(screen, "Panchang").getParent().getParent()).findViewById(R.id.subscribe_channel_button);
        int[] at = new int[2];
        // The button's window position gives the centre point for the touch events below.
        button.getLocationInWindow(at);
        // A down then an up at the button's centre goes through the decor view's touch dispatch,
        // unlike performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        }
        // Runs the click handling the touch events posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Panchang's key "9" is appended after "2".
        assertEquals(Arrays.asList("2", "9"), SubscriptionManager.getSortedCardKeysAsList(mContext));
        group.pause();
        waitFor(() -> "[\"2\",\"9\"]".equals(serverSortedSequences()));
        // in another region the channels have no Panchang card; the server's subscribed list still holds it
        System.setProperty("miui.region", "US");
        // The sort screen is built fresh after the region change, so it loads under US.
        RecyclerView list = Robolectric.buildActivity(GlobalSubscribeSortActivity.class).setup().get().findViewById(R.id.list);
        // Waits for both the adapter count and the laid-out children, since getChildAt below reads
        // children, not adapter items.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(find(list.getChildAt(0), "News") != null && find(list.getChildAt(1), "Panchang") != null);
    }

    /**
     * Checks that adding keeps first-insertion order and ignores a repeat, that removal and
     * checkIfSubscribed agree, and that text that is not JSON reads back as no keys.
     */
    @Test
    public void keysKeepTheirOrderWithoutDuplicatesAndUnreadableTextIsNoKeys() {
        SubscriptionManager.addToSortedCardKeys(mContext, 15);
        SubscriptionManager.addToSortedCardKeys(mContext, 1);
        // A repeat add of 15 leaves its single entry in first place rather than moving or doubling
        // it.
        SubscriptionManager.addToSortedCardKeys(mContext, 15);
        assertEquals(Arrays.asList("15", "1"), SubscriptionManager.getSortedCardKeysAsList(mContext));
        SubscriptionManager.removeFromSortedCardKeys(mContext, 15);
        assertFalse(SubscriptionManager.checkIfSubscribed(mContext, 15));
        assertTrue(SubscriptionManager.checkIfSubscribed(mContext, 1));

        // Writes raw text straight into the preference key, bypassing SubscriptionManager's own
        // writers.
        com.android.calendar.preferences.GeneralPreferences.setSharedPreference(mContext, SubscriptionManager.SORTED_KEY_LIST, "not json");
        // Text that does not parse gives an empty result, not an exception.
        assertEquals(0, SubscriptionManager.getSortedCardKeys(mContext).length());
    }

    /**
     * Checks that the custom deserializer maps a full JSON card, with "desc" landing in the
     * description field, and throws on a card that has only an id.
     */
    @Test
    public void channelCardReadsDescAndRefusesAMissingKey() {
        // The custom deserializer is registered for ChannelCard; plain Gson field mapping is not
        // used for this type.
        GsonBuilder builder = new GsonBuilder().registerTypeAdapter(SubscribeGroupActivity.ChannelCard.class,
                new GlobalCustomCardShemaDeserializer());
        SubscribeGroupActivity.ChannelCard card = builder.create().fromJson("{\"id\":1,\"sequence\":2,\"showType\":1,"
                + "\"showChange\":true,\"title\":\"t\",\"desc\":\"d\",\"icon\":\"i\",\"fixed\":true}", SubscribeGroupActivity.ChannelCard.class);
        assertEquals("d", card.description);
        assertTrue(card.fixed);
        // With only "id" present the deserializer throws NullPointerException, so every other key
        // is required.
        assertThrows(NullPointerException.class,
                () -> builder.create().fromJson("{\"id\":1}", SubscribeGroupActivity.ChannelCard.class));
    }

    /** The order the server stand-in was sent; it runs outside Robolectric's class loader (started by the surefire listener). */
    private static String serverSortedSequences() {
        try {
            // Loaded through the system class loader because Robolectric's own copy of Hosts would
            // hold separate static fields from the ones the server object writes to.
            Class<?> hosts = ClassLoader.getSystemClassLoader().loadClass(Hosts.class.getName());
            Object server = hosts.getField("server").get(null);
            // String.valueOf turns a still-null field into "null", so waitFor keeps polling
            // instead of throwing.
            return String.valueOf(server.getClass().getField("sortedSequences").get(server));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly,
     * visible or not; contentEquals compares the CharSequence, so styled text still matches.
     * Returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all. The sleep lets
     * background threads progress, and each idle runs whatever they posted to the main looper. The
     * final assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
