/*
 * Checks two parts of search history: a search key handed over in the launch intent's
 * foreground_input bundle, and the recent time zone list's cap and reordering.
 */
package com.miui.calendar.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search history: a search handed over in the launch intent, and the recent time zone searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    @Test
    public void theLaunchIntentsSearchKeyIsSearchedOnceCreated() {
        Bundle input = new Bundle();
        // The key travels as JSON under "in" inside the bundle.
        input.putString("in", "{\"search_key\":\"dentist\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("foreground_input", input)).setup().get();
        List<String> searched = new ArrayList<>();
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setSearchListener(key -> {
            searched.add(key);
            return kotlin.Unit.INSTANCE;
        });
        // commitNow attaches the fragment synchronously, with its listener already set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Advances the main looper's clock by 60 ms, so work the fragment posts with a short delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("[dentist]", searched.toString());
    }

    @Test
    public void recentTimeZonesKeepTheNewestEightWithARepeatMovedFirst() {
        TimeZoneRecentSearchProvider.DataProvider history = TimeZoneRecentSearchProvider.Companion
                .getOrCreate(RuntimeEnvironment.getApplication(), "unused").getDataProvider();
        // Ten zones are added; only the eight newest, zone9 down to zone2, are kept.
        for (int i = 0; i < 10; i++) {
            history.addToHistory(0, "zone" + i);
        }
        // Adding zone5 again moves it to the front without a duplicate, giving zone5, zone9,
        // zone8, zone7, zone6, zone4, zone3, zone2.
        history.addToHistory(0, "zone5");
        assertEquals(8, history.size());
        assertEquals("zone5", history.get(0).toString());
        assertEquals("zone9", history.get(1).toString());
        assertEquals("zone2", history.get(7).toString());
    }
}
