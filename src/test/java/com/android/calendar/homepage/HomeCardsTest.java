/*
 * Tests of the home screen's card list. Each test first seeds a data source: preferences, the disk
 * cache, content providers or the notes database. loadCards then builds a list, an adapter and a
 * card factory for a day, waits for the factory's callback, inflates every card view and lays it
 * out. The test then searches the visible texts of those views. Work that lands later is awaited
 * with waitFor, which polls a condition while sleeping and advancing the main looper. The notes
 * tests reset the notes singletons first, and tearDown clears the region property that the India
 * tests set.
 */
package com.android.calendar.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.database.MiCalendarDatabase;
import com.miui.calendar.database.NotesInstance;
import com.miui.calendar.database.NotesRepo;
import com.miui.calendar.holiday.HolidayConfig;
import com.miui.calendar.todo.TodoConstants;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.DiskStringCache;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The card list under the month view, loaded for a day as MonthFragment loads it (factory, adapter, list). */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    /**
     * The application context is used for preferences, provider inserts and string lookups. The
     * cards themselves are given an activity, through loadCards(Calendar).
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        // Every test except the privacy one runs with the notice agreed. The privacy test shows
        // that, once the notice is agreed, the privacy card's title is no longer in the list.
        UserNoticeUtil.setUserNoticeAgreed(mContext, true);
    }

    @After
    public void tearDown() {
        // Clearing the property stops a region set by one test from carrying into later tests in
        // the same process.
        System.clearProperty("miui.region");
    }

    @Test
    public void holidayCardShowsTheDaysHolidaysButNotHiddenOnes() {
        Calendar day = Calendar.getInstance();
        // The day is local midnight on 4 March 2026. The holiday entries below carry UTC midnight
        // of the same date as their holidayMillis.
        day.set(2026, Calendar.MARCH, 4, 0, 0, 0);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2026, Calendar.MARCH, 4);
        // Records the current locale joined with the device region as the holiday data's language
        // and region.
        GeneralPreferences.setSharedPreference(mContext, HolidayConfig.getPreferencesKeyHolidayDataLanguageRegion(),
                Locale.getDefault() + "_" + DeviceUtils.getRegion());
        // There are two entries for the same day. The one with "hide":1 must not appear, while
        // "Holi" must.
        DiskStringCache.putString(mContext, HolidayConfig.DISK_CACHE_KEY_HOLIDAYS,
                "[{\"name\":\"Holi\",\"holidayMillis\":" + utc.getTimeInMillis() + ",\"sequence\":120},"
                        + "{\"name\":\"Hidden day\",\"hide\":1,\"holidayMillis\":" + utc.getTimeInMillis() + "}]");

        List<String> texts = texts(loadCards(day));
        assertTrue(texts.contains("Holi"));
        assertFalse(texts.contains("Hidden day"));
    }

    @Test
    public void todoCardShowsTheDaysTodos() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 5, 10, 0, 0);
        ContentValues todo = new ContentValues();
        todo.put(TodoConstants.TodoTable.CONTENT, "Call mom");
        todo.put(TodoConstants.TodoTable.PLAIN_TEXT, "Call mom");
        todo.put(TodoConstants.TodoTable.REMIND_TIME, day.getTimeInMillis());
        mContext.getContentResolver().insert(TodoConstants.URI, todo);

        assertTrue(texts(loadCards(day)).contains("Call mom"));
    }

    @Test
    public void weatherCardShowsTodaysWeatherOfTheSelectedCity() {
        ContentValues city = new ContentValues();
        // The selected city at position 0 carries the app's locale. The weather row below is
        // linked to it through the matching city_id "delhi".
        city.put("posID", "delhi");
        city.put("position", 0);
        city.put("name", "New Delhi");
        city.put("locale", Utils.getLocaleFromContext(mContext).toString());
        mContext.getContentResolver().insert(Uri.parse("content://weather/selected_city"), city);
        ContentValues weather = new ContentValues();
        weather.put("city_id", "delhi");
        weather.put("city_name", "New Delhi");
        // The test expects weather_type 0 to be shown as "Sunny".
        weather.put("weather_type", 0);
        weather.put("temperature", "31°");
        weather.put("sunrise", 0L);
        weather.put("sunset", 0L);
        mContext.getContentResolver().insert(Uri.parse("content://weather/actualWeatherData"), weather);

        List<View> cards = loadCards(Calendar.getInstance());
        // The weather text arrives after loadCards returns, so the same views are searched again
        // each round until "31°" shows.
        waitFor(() -> texts(cards).contains("31°"));
        List<String> texts = texts(cards);
        assertTrue(texts.contains("New Delhi"));
        assertTrue(texts.contains("Sunny"));
    }

    @Test
    public void longHolidayCardShowsTheNextLongHolidayInIndia() {
        System.setProperty("miui.region", "IN");
        GeneralPreferences.setSharedPreference(mContext, "key_show_long_holiday_card", true);
        GeneralPreferences.setSharedPreference(mContext, "key_user_updated_holidays", true);
        GeneralPreferences.setSharedPreference(mContext, "key_selected_week_off", "empty");
        Calendar first = Calendar.getInstance();
        // The holiday is two consecutive days, starting three days ahead. If the second day falls
        // in next year, both days move 5 days later and are stored under the next-year key. For
        // example, from 28 December: 31 Dec and 1 Jan become 5 Jan and 6 Jan, so the stored value
        // is "5,6".
        first.add(Calendar.DAY_OF_YEAR, 3);
        Calendar second = (Calendar) first.clone();
        second.add(Calendar.DAY_OF_YEAR, 1);
        boolean thisYear = second.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        if (!thisYear) {
            first.add(Calendar.DAY_OF_YEAR, 5);
            second.add(Calendar.DAY_OF_YEAR, 5);
        }
        GeneralPreferences.setSharedPreference(mContext, thisYear ? "key_current_year_holiday" : "key_next_year_holiday",
                first.get(Calendar.DAY_OF_YEAR) + "," + second.get(Calendar.DAY_OF_YEAR));

        // The card is recognized by the first holiday's month name, taken from a string resource.
        String month = mContext.getString(com.miui.calendar.util.UiUtils.getMonthString(first.get(Calendar.MONTH)));
        List<View> cards = new ArrayList<>();
        // Each round loads a new home screen and card list. The test passes once one of them
        // contains the month name; otherwise waitFor's assertion fails.
        waitFor(() -> {
            cards.clear();
            cards.addAll(loadCards(Calendar.getInstance()));
            return texts(cards).contains(month);
        });
    }

    @Test
    public void notesCardShowsTheDaysNotes() throws Exception {
        // Without this reset, the repository and database left from an earlier test's application
        // would be reused.
        freshNotesStore();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // The home's own notes card loads today's notes into the same store first; a later post would replace the day's.
        waitFor(() -> NotesRepo.getInstance(activity).getNotesByDay().getValue() != null);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 6, 12, 0, 0);
        NotesRepo.getInstance(activity).addNewNote(activity, "Buy milk", (Calendar) day.clone());
        // Blocks until a no-op task, queued on the write executor after addNewNote returns, has
        // run.
        MiCalendarDatabase.sDatabaseWriteExecutor.submit(() -> null).get();

        // Passing the same activity means the cards use the same NotesRepo.getInstance(activity)
        // as the note added above.
        List<View> cards = loadCards(activity, day);
        waitFor(() -> {
            // The notes rows appear only after their data arrives, so the cards are laid out again
            // before each search.
            layOut(cards);
            return texts(cards).contains("Buy milk");
        });
    }

    /** A finger tap ticks the first of three notes on the home's notes card; it stays done once the rows rebind. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void noteTickedDoneAmongThreeStaysDone() throws Exception {
        freshNotesStore();
        // The three notes are added for today before the activity starts, so the home's notes card
        // lists all of them.
        for (String title : new String[]{"Buy milk", "Call the bank", "Pay rent"}) {
            NotesRepo.getInstance(mContext).addNewNote(mContext, title, Calendar.getInstance());
        }
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        View[] box = {null};
        // The one-slot array lets the lambda keep the check box it found. Each 10 ms step moves
        // the looper's clock so the window draws frames until the box is shown.
        waitFor(() -> (box[0] = noteCheckBox(decor, "Buy milk")) != null && box[0].isShown(), Duration.ofMillis(10));
        int[] at = new int[2];
        box[0].getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events have down time 0. Event time is 50 times the action, so 0 for
            // ACTION_DOWN and 50 for ACTION_UP. Both are at the box's centre in window
            // coordinates.
            MotionEvent e = MotionEvent.obtain(0, 50L * action, action, at[0] + box[0].getWidth() / 2f,
                    at[1] + box[0].getHeight() / 2f, 0);
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
        // the tick is stored and the row leaves the open list: the holders are rebound to the other notes
        waitFor(() -> noteCheckBox(decor, "Buy milk") == null, Duration.ofMillis(10));
        NotesRepo repo = NotesRepo.getInstance(mContext);
        // Reads every note on the write executor. A note must be done exactly when its title is
        // "Buy milk"; the title is the assertion message.
        for (NotesInstance note : MiCalendarDatabase.sDatabaseWriteExecutor.submit(repo::getAllNotes).get()) {
            assertEquals(note.getTaskName(), note.getTaskName().equals("Buy milk"), note.isDone());
        }
    }

    @Test
    public void guideCardPromotesTheWallpaperCarouselInIndia() {
        // With the region set to India, the guide card's title is expected among the texts.
        System.setProperty("miui.region", "IN");
        assertTrue(texts(loadCards(Calendar.getInstance())).contains(mContext.getString(R.string.glance_card_title)));
    }

    @Test
    public void privacyCardAsksForTheNoticeUntilItIsAgreed() {
        UserNoticeUtil.setUserNoticeAgreed(mContext, false);
        String title = mContext.getString(R.string.privacy_card_title);
        List<View> cards = loadCards(Calendar.getInstance());
        assertTrue(texts(cards).contains(title));
        // Assumes the privacy card is the first view in the list. The click opens a dialog, and
        // its positive button accepts the notice.
        cards.get(0).findViewById(R.id.privacy_card_item_parent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the accept button's posted work run before the agreement is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserNoticeUtil.isUserNoticeAgreed(mContext));
        // A fresh load after agreeing must no longer contain the privacy card.
        assertFalse(texts(loadCards(Calendar.getInstance())).contains(title));
    }

    /** The notes store is a process-wide singleton; start it over on this test's application. */
    private static void freshNotesStore() throws Exception {
        // Sets the static sInstance field of both classes to null, so the next getInstance call
        // builds a new object on the current application.
        for (Class<?> type : new Class<?>[]{NotesRepo.class, MiCalendarDatabase.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The check box of the open note with this title on the home's notes card, or null. */
    private static View noteCheckBox(View root, String title) {
        View list = root.findViewById(R.id.current_task_recycler_view);
        // Returns null when the home has no notes list yet. This is also why waitFor can poll this
        // method.
        if (!(list instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            // Matches on the row's title text and returns that row's status button, the view that
            // is tapped.
            if (title.equals(((TextView) row.findViewById(R.id.notes_title_edit_text)).getText().toString())) {
                return row.findViewById(R.id.notes_status_button);
            }
        }
        return null;
    }

    /** The home screen is the cards' context (the notes card observes its data with it). */
    private List<View> loadCards(Calendar day) {
        // Builds and sets up a new home screen for every call.
        return loadCards(Robolectric.buildActivity(AllInOneActivity.class).setup().get(), day);
    }

    /** Loads the cards for the day as MonthFragment does and returns each card's view, laid out on a phone-sized screen. */
    public static List<View> loadCards(Context context, Calendar day) {
        ListView list = new ListView(context);
        CardAdapter adapter = new CardAdapter(context, list, false);
        // The adapter is set on the list and bound to the factory before loadData runs, so the
        // callback's notify reaches a wired list.
        list.setAdapter(adapter);
        HomePageCardFactory factory = new HomePageCardFactory(context, adapter);
        adapter.bindData(factory);
        Time time = new Time();
        time.set(day.getTimeInMillis());
        // The flag is a one-slot array because the lambda cannot assign a local; the load callback
        // sets it.
        boolean[] loaded = {false};
        factory.loadData(time, () -> {
            adapter.notifyDataSetChanged();
            loaded[0] = true;
        });
        // Uses a zero step, so the looper runs only tasks already due while the load's callback is
        // awaited.
        waitFor(() -> loaded[0]);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter create a new view for each position, so no view
            // is shared between cards.
            views.add(adapter.getView(i, null, list));
        }
        layOut(views);
        // Runs tasks the views posted while being built or laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return views;
    }

    private static void layOut(List<View> views) {
        for (View view : views) {
            // Width is fixed at 1080 px and height unspecified, so each card is laid out at its
            // natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // A zero step means the clock does not move; only tasks that are already due run.
        waitFor(condition, Duration.ZERO);
    }

    /** Waits for the condition, moving the main looper's clock on by the step each round (the window's frames). */
    private static void waitFor(BooleanSupplier condition, Duration step) {
        boolean met = false;
        // Polls at most 3000 rounds of about 10 ms each, roughly 30 seconds. The condition is
        // checked before every sleep, so a condition already true returns at once.
        for (int i = 0; i < 3000 && !(met = condition.getAsBoolean()); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of passing silently.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        // The last result of the condition decides, so a timeout fails here.
        assertTrue(met);
    }

    private static List<String> texts(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Checks only the TextView's own visibility, not its parents'. Texts are collected depth
        // first, in view order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
