/*
 * Builds an event in the editor, opens the custom repeat screen from the repeat choice list, picks
 * every other week on Monday and Wednesday, saves it, and expands the saved event over three
 * weeks. The custom screen is built from the intent the editor starts. Its done action returns the
 * rule to the editor, whose repeat label is checked before the event itself is saved.
 */
package com.miui.calendar.repeats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.EditEventActivity;
import com.android.calendar.event.loader.EventLoaderThreadPool;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The editor's custom repeat: the rule picked on the custom repeat screen is shown, saved and expanded. */
@RunWith(RobolectricTestRunner.class)
public class CustomRepeatTest {
    private Context mContext;
    private Calendar mMonday;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
        // Adds a calendar named Personal for the new event to go into.
        CalendarData.calendar("Personal");
        // Monday 7 January 2030 at 09:00; its weekday is the one the custom screen has already
        // picked.
        mMonday = CalendarData.at(2030, 1, 7, 9);
    }

    /**
     * Expands events from the Monday's Julian day over count days and returns each occurrence's
     * day of the month, in the order loaded.
     */
    private List<Integer> days(int count) {
        List<Integer> out = new ArrayList<>();
        for (Event e : EventLoaderThreadPool.loadEvents(mContext, TimeUtils.getJulianDay(mMonday), count, null)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(e.getStartTimeMillis());
            out.add(c.get(Calendar.DAY_OF_MONTH));
        }
        return out;
    }

    @Test
    public void everyOtherWeekOnMondayAndWednesdayIsShownAndSaved() {
        Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mMonday.getTimeInMillis());
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, insert).setup().get();
        ((EditText) editor.findViewById(R.id.title)).setText("swim");
        editor.findViewById(R.id.repeat).performClick();
        // Item 5 of the repeat list is the one that starts CustomRepeatActivity, whose intent is
        // taken on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        Intent custom = shadowOf(editor).getNextStartedActivity();
        CustomRepeatActivity screen = Robolectric.buildActivity(CustomRepeatActivity.class, custom).setup().get();

        ((Spinner) screen.findViewById(R.id.frequency_spinner)).setSelection(1);
        // Idles after each selection so the spinner's posted selection callback runs; frequency
        // index 1 and interval index 1 together give the "every 2 weeks" prompt asserted below.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.interval_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Monday is picked from the event's day; Wednesday is added.
        screen.findViewById(R.id.repeat_week_item_3).performClick();
        assertEquals("The event repeats every 2 weeks on Mon, Wed.",
                ((TextView) screen.findViewById(R.id.repeat_prompt)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.action_done);

        // The done action hands the rule back to the editor, which labels it by its days.
        assertEquals("Weekly on Monday,Wednesday", ((TextView) editor.findViewById(R.id.repeat)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Over 21 days from Monday 7 January: 7 and 9 in the first week, 14 and 16 skipped in the
        // off week, then 21 and 23 in the third.
        assertEquals("[7, 9, 21, 23]", days(21).toString());
    }
}
