/*
 * Exercises the server-fed cards and their screens with region IN and the user notice accepted:
 * horoscope, panchang, greeting, cricket and football, plus the raw card list for other days,
 * locales and regions. served signs a request with the app's request helpers, runs it
 * synchronously through Retrofit and decrypts the data field. servedCard parses that reply with
 * Gson and converts one card into the schema the cards bind to. bind runs a card through bindData,
 * doInBackground and bindDataOnUIThread before inflating it into an activity, and asynchronous
 * loads are awaited with waitFor, which sleeps and idles the main looper between checks.
 */
package com.miui.calendar.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.card.schema.GlobalCardListSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.CustomSingleCard;
import com.miui.calendar.card.single.custom.GlobalCricketMatchSingleCard;
import com.miui.calendar.card.single.custom.GlobalFootballMatchSingleCard;
import com.miui.calendar.card.single.custom.GlobalGreetingSingleCard;
import com.miui.calendar.card.single.custom.GlobalHoroscopeSingleCard;
import com.miui.calendar.card.single.custom.GlobalPanchangSingleCard;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.greetingcard.GreetingCardNotificationAlarm;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.share.ImageShareActivity;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import miuix.slidingwidget.widget.SlidingButton;

/** The server cards' screens (region IN, notice accepted) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    private Application mApp;

    @Before
    public void setUp() {
        // Region IN selects the India cards; the card-list test switches to US, and tearDown
        // clears the property.
        System.setProperty("miui.region", "IN");
        mApp = RuntimeEnvironment.getApplication();
        Hosts.register(mApp);
        UserNoticeUtil.setUserNoticeAgreed(mApp, true);
    }

    @After
    public void tearDown() {
        System.clearProperty("miui.region");
        // GlobalUtils is reinitialised after the region property is cleared, before the next test
        // sets it again.
        GlobalUtils.forceInitForConfigurationChanged();
    }

    @Test
    public void horoscopeDetailListsTheServedSignsAndTheChosenSignIsReadBack() throws Exception {
        ActivityController<GlobalHoroscopeDetailActivity> detail =
                Robolectric.buildActivity(GlobalHoroscopeDetailActivity.class).setup();
        RecyclerView list = detail.get().findViewById(R.id.horoscope_recycler_view);
        // Waits until the adapter holds all 12 signs; layout then creates the first row so its
        // texts can be read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        layout(detail.get());
        assertEquals("Aries | मेष", text(list.getChildAt(0), R.id.horoscope_title));
        assertEquals("A steady day for Aries: finish what you started.", text(list.getChildAt(0), R.id.horoscope_description));

        // The change control starts the picker, and the started intent goes to a real
        // HoroscopeSelectActivity so it gets the same extras.
        detail.get().findViewById(R.id.change_zodiac_parent).performClick();
        Intent picker = shadowOf(detail.get()).getNextStartedActivity();
        HoroscopeSelectActivity select = Robolectric.buildActivity(HoroscopeSelectActivity.class, picker).setup().get();
        ListView signs = select.findViewById(R.id.list);
        // Choosing list position 4 finishes the picker; the detail then shows Leo.
        signs.performItemClick(null, 4, 4);
        assertTrue(select.isFinishing());

        // Cycling the detail through pause, stop, restart and start makes it show the saved sign
        // in selected_zodiac.
        detail.pause().stop().restart().start();
        assertEquals("Leo | सिंह", ((TextView) detail.get().findViewById(R.id.selected_zodiac)).getText().toString());
        // A new horoscope card bound to the showType 1 data describes the chosen sign, not the
        // first one.
        View card = bind(new GlobalHoroscopeSingleCard(detail.get(), Card.ContainerType.HOMEPAGE,
                Calendar.getInstance(), null), servedCard(1, Calendar.getInstance()), detail.get());
        assertEquals("A steady day for Leo: finish what you started.", text(card, R.id.horoscope_description));
    }

    @Test
    public void panchangCardOpensTheDetailThatShowsTheServedDay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The card loads the day's panchang asynchronously, so waitFor polls its paksha text
        // before the card is tapped.
        Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 5);
        View card = bind(new GlobalPanchangSingleCard(host, Card.ContainerType.HOMEPAGE, day, null), servedCard(9, day), host);
        waitFor(() -> "Dashami, Krishna".equals(text(card, R.id.paksha)));
        // a finger tap on the card, on the network that Hosts gives the host
        layout(host);
        // A DOWN/UP pair through the window, after layout has given the card window coordinates.
        tap(host, card.findViewById(R.id.panchang_card_parent));
        Activity panchang = Robolectric.buildActivity(GlobalPanchangDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = panchang.findViewById(R.id.panchang_pager);
        // The pager opens at item 64 for the served day; pages are found by their panchang_time
        // text, since a ViewPager keeps only the pages near the current one as children, not one
        // per index.
        assertEquals(64, pager.getCurrentItem());
        // layout runs inside the condition so pages created since the last check are measured
        // before their texts are read.
        waitFor(() -> {
            layout(panchang);
            View page = pageShowing(pager, "05-03-2024");
            return page != null && "Krishna Dashami".equals(text(page, R.id.tithi_text));
        });
        View page = pageShowing(pager, "05-03-2024");
        assertEquals("Mangalvar", text(page, R.id.panchang_weekday));
        assertEquals("till 03:56", text(page, R.id.tithi_time));
        assertEquals(panchang.getString(R.string.todays_panchang_title), text(page, R.id.panchang_today_title));
        // the next day (served with its own tithi) and this day show their own data side by side
        waitFor(() -> {
            layout(panchang);
            View next = pageShowing(pager, "06-03-2024");
            View today = pageShowing(pager, "05-03-2024");
            return next != null && today != null && "Krishna Dashami".equals(text(today, R.id.tithi_text))
                    && "Budhvar".equals(text(next, R.id.panchang_weekday))
                    && "Krishna Ekadashi".equals(text(next, R.id.tithi_text));
        });
    }

    @Test
    public void greetingCardOpensTodaysImagesWhichAreSharedAndTheSwitchTurnsTheReminderOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = bind(new GlobalGreetingSingleCard(host, Card.ContainerType.HOMEPAGE,
                Calendar.getInstance(), null), servedCard(15, Calendar.getInstance()), host);
        // The card's image list holds the two images served for today.
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        card.findViewById(R.id.view_all).performClick();
        Activity greetings = Robolectric.buildActivity(GlobalGreetingCardSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = greetings.findViewById(R.id.recyclerView);
        // the reminder header, then the day's two images
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        layout(greetings);
        // Child 1 is the first image after the reminder header; its click starts
        // ImageShareActivity with that image's URL and name.
        grid.getChildAt(1).performClick();
        Intent share = shadowOf(greetings).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        // The expected URL is the calendar.server system property plus the image path, so the
        // assertion follows whatever base that property holds.
        assertEquals(System.getProperty("calendar.server") + "/images/greeting1.png",
                share.getStringExtra(ImageShareActivity.IMAGE_URL));
        assertEquals("Good_Morning", share.getStringExtra(ImageShareActivity.IMAGE_NAME));

        // the share screen loads the image, keeps it in the app's files and hands it to the tapped app
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.nonLocalizedLabel = "WhatsApp";
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), whatsApp);
        Activity shareScreen = Robolectric.buildActivity(ImageShareActivity.class, share).setup().get();
        // The share screen stores the loaded image as Images/Good_Morning.png in the app's files
        // before it can hand it on.
        waitFor(() -> new File(mApp.getFilesDir(), "Images/Good_Morning.png").isFile());
        Intent sent = null;
        // Clicks first_app up to 100 times, 25 ms apart (about 2.5 s), until an intent is started,
        // since the app row and the stored file may be ready only after several layouts.
        for (int i = 0; i < 100 && sent == null; i++) {
            layout(shareScreen);
            shareScreen.findViewById(R.id.first_app).performClick();
            sent = shadowOf(shareScreen).getNextStartedActivity();
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.whatsapp.ContactPicker", sent.getComponent().getClassName());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content URI under the app's FileProvider authority.
        assertEquals("com.xiaomi.calendar.fileprovider", image.getAuthority());

        ActivityController<GlobalGreetingCardReminderActivity> reminder =
                Robolectric.buildActivity(GlobalGreetingCardReminderActivity.class).setup();
        SlidingButton button = reminder.get().findViewById(R.id.enable_notification);
        // The reminder starts off; the switched-on state is saved by the time the activity has
        // paused and stopped.
        assertFalse(button.isChecked());
        button.setChecked(true);
        reminder.pause().stop();
        assertTrue(GlobalUtils.isGreetingCardReminderEnabled(mApp));

        // the daily reminder at 08:00 opens the day's images
        GlobalUtils.forceInitForConfigurationChanged();
        GreetingCardNotificationAlarm alarm = new GreetingCardNotificationAlarm();
        Calendar next = Calendar.getInstance();
        // The next notify time lies after now and at 08:00, whichever day that is.
        next.setTimeInMillis(alarm.getNextNotifyMillis(mApp, System.currentTimeMillis()));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // doNotify at today's 08:00 posts notification id 41, whose content intent opens the
        // greeting image screen.
        alarm.doNotify(mApp, today.getTimeInMillis());
        Notification notification = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(41);
        assertEquals(GlobalGreetingCardSelectActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void matchChoicesAreReadBackByTheMatchCards() throws Exception {
        // the remote config's default category list (empty)
        GeneralPreferences.setSharedPreference(mApp, "cricket_card_support_categories", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = GlobalCricketMatchSelectActivity.getStartIntent(host);
        // Choosing position 2 in the cricket picker leaves one match on the cricket card bound
        // afterwards.
        Activity cricketPicker = Robolectric.buildActivity(GlobalCricketMatchSelectActivity.class, intent).setup().get();
        ((ListView) cricketPicker.findViewById(R.id.list)).performItemClick(null, 2, 2);
        View cricket = bind(new GlobalCricketMatchSingleCard(host, Card.ContainerType.HOMEPAGE,
                Calendar.getInstance(), null), servedCard(8, Calendar.getInstance()), host);
        RecyclerView matches = cricket.findViewById(R.id.match_pager);
        assertEquals(1, matches.getAdapter().getItemCount());
        // Laying out the RecyclerView itself creates its first child so the match name can be
        // read.
        layout(matches);
        assertEquals("Syed Mushtaq Ali Trophy | Match 3", text(matches.getChildAt(0), R.id.match_name_desc));

        GlobalFootballMatchSingleCard footballCard = new GlobalFootballMatchSingleCard(host,
                Card.ContainerType.HOMEPAGE, Calendar.getInstance(), null);
        View football = bind(footballCard, servedCard(10, Calendar.getInstance()), host);
        // Before a choice the football card pages two matches; after position 1 is picked and the
        // same card is rebound, its title names that league and one match remains.
        assertEquals(2, ((ViewPager) football.findViewById(R.id.match_pager)).getAdapter().getCount());
        football.findViewById(R.id.change_icon).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        Activity footballPicker = Robolectric.buildActivity(GlobalFootballMatchSelectActivity.class, pick).setup().get();
        ((ListView) footballPicker.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // The same card object is rebound so it reads the choice made in the picker.
        football = bind(footballCard, servedCard(10, Calendar.getInstance()), host);
        assertEquals("Football - La Liga", text(football, R.id.title));
        assertEquals(1, ((ViewPager) football.findViewById(R.id.match_pager)).getAdapter().getCount());
    }

    @Test
    public void aCardListAskedForAnotherDayRegionOrLanguageIsTheirs() throws Exception {
        Calendar dec17 = new GregorianCalendar(2026, Calendar.DECEMBER, 17);
        // Asks for showTypes 7 and 9 on a December day and on a January day; each reply names its
        // own day's event and tithi and not the other day's.
        String cards = served(dec17, 7, 9);
        assertTrue(cards, cards.contains("First powered flight") && cards.contains("Shukla Ashtami") && !cards.contains("Constitution"));
        cards = served(new GregorianCalendar(2027, Calendar.JANUARY, 26), 7, 9);
        assertTrue(cards, cards.contains("Constitution of India") && cards.contains("Krishna Chaturthi") && !cards.contains("Kitty Hawk"));
        Locale locale = Locale.getDefault();
        // With a Hindi locale the reply's title comes back in Hindi; the locale is restored in
        // finally.
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            assertTrue(served(dec17, 7).contains("आज का इतिहास"));
        } finally {
            Locale.setDefault(locale);
        }
        // from another region (the app sends no lang) the India-only Panchang is not served
        System.setProperty("miui.region", "US");
        assertFalse(served(dec17, 7, 9).contains("Panchang"));
    }

    /** The day's card of this showType as the server sends it, converted as the home page converts it. */
    private CustomCardSchema servedCard(int showType, Calendar day) throws Exception {
        // The reply maps day keys to card lists; the first list's first card is taken because only
        // one showType was asked for.
        HashMap<String, List<GlobalCardListSchema>> days = new Gson().fromJson(
                served(day, showType), GlobalCardListSchema.getListType());
        return GlobalCardListSchema.convertToCustomCardSchema(days.values().iterator().next().get(0));
    }

    /** The server's card list (decrypted) for the day and these showTypes, asked by the app's request code. */
    private String served(Calendar day, int... showTypes) throws Exception {
        // Show types are sent as strings in a JSON array, which becomes the request body.
        JSONArray ids = new JSONArray();
        for (int showType : showTypes) ids.put(String.valueOf(showType));
        // The signed URL carries the day's parameters; execute runs the call on this thread and
        // the body is read as a string.
        String url = GlobalRequestUtils.getSignUrl(mApp, GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL,
                GlobalRequestUtils.getCalendarCardListParams(day));
        String reply = RetrofitGenerator.createRequest().getCustomCardList(url, GlobalRequestUtils
                .generateResponseBodyFromObject(ids)).execute().body().string();
        // The reply's data field holds encrypted text that decryptData turns into the card JSON.
        return RequestUtils.decryptData(new JSONObject(reply).getString("data"));
    }

    private static View bind(CustomSingleCard card, CustomCardSchema data, Activity activity) {
        // Data first, then the background step, then the UI-thread step, all before any view
        // exists.
        card.bindData(data);
        card.doInBackground();
        card.bindDataOnUIThread();
        // A FrameLayout content parent puts the card in the window and lets inflation use the
        // parent's layout params.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View view = LayoutInflater.from(activity).inflate(card.getLayoutId(), parent, false);
        parent.addView(view);
        SingleCard.ViewHolder holder = card.createViewHolder(view);
        card.bindView(holder, 0);
        layout(view);
        return view;
    }

    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN at 0 ms and UP at 50 ms at the view's centre in window coordinates; idling
            // afterwards lets the posted click run.
            MotionEvent e = MotionEvent.obtain(0, 50L * action, action, at[0] + view.getWidth() / 2f,
                    at[1] + view.getHeight() / 2f, 0);
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View pageShowing(ViewPager pager, String date) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Returns the child whose panchang_time text equals the date, or null when no such
            // page is a child yet.
            if (date.equals(text(pager.getChildAt(i), R.id.panchang_time))) return pager.getChildAt(i);
        }
        return null;
    }

    /**
     * Throws if the id is missing under root or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    private static void layout(View view) {
        // Exactly 1080 px wide and at most 2200 px high, then laid out at the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times at 25 ms (about 10 s), idling the main looper each time so posted
        // results reach the views; the final assert fails if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
