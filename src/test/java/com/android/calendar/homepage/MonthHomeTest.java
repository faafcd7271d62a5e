package com.android.calendar.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The home screen opening in the month view, in India with the notice accepted. */
@RunWith(RobolectricTestRunner.class)
public class MonthHomeTest {

    @After
    public void tearDown() {
        System.clearProperty("miui.region");
    }

    @Test
    public void monthViewShowsTheMonthAndTheServerCardsUnderIt() throws Exception {
        System.setProperty("miui.region", "IN");
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        Utils.setCurrentViewType(RuntimeEnvironment.getApplication(), 4);
        CustomMultiCard.resetQueryStatus();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MonthFragment);
        Calendar now = Calendar.getInstance();
        assertEquals(new DateFormatSymbols().getMonths()[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR),
                activity.getSupportActionBar().getTitle().toString());

        ListView list = activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains("Why did the calendar feel popular? Because it had a lot of dates."); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 40000);
            texts = texts(list, new ArrayList<>());
        }
        // each served card by its title and a row of its own, then the card that manages them
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "News", "Monsoon session of parliament begins", "Deals", "Free delivery on groceries",
                "Cricket news", "Series squad named for the tour", "Health", "Sleep and the winter cold",
                "On this day", "First powered flight at Kitty Hawk", "Movies", "The Long Monsoon",
                "Offer of the day", "Winter sale: warm clothes for less", "Travel picks", "Weekend trips by train",
                "Recipes", "A simple dal tadka", "Morning light over the river steps", "Photo stories",
                "The spice market at dawn", "Jokes", "Why did the calendar feel popular? Because it had a lot of dates.",
                activity.getString(R.string.manager_card_title))));
    }

    private static List<String> texts(View v, List<String> out) {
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
