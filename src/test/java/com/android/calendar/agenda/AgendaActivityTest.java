/*
 * Drives the agenda screen under Robolectric through a permission refusal, a listing, a search and
 * the new-event button, in one test whose stages share the registered hosts and the events stored
 * once permission is granted. The settle helper alternates real sleeps with main-looper idling, so
 * work done on other threads can post its results and have them run. The titles helper walks the
 * view tree depth first and collects the text of every agenda_title view, so each assertion string
 * follows on-screen order.
 */
package com.android.calendar.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.calendar.event.EditEventActivity;
import com.miui.calendar.permission.PermissionActivity;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaActivityTest {
    /**
     * Twenty rounds of a 30 ms real sleep and then 100 ms of idled looper time, about 0.6 s of
     * wall time and 2 s of looper time in all: the sleep gives other threads time to finish, and
     * the idle runs what they posted to the main thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Visits a parent before its children and appends to the list it is given, then returns that
     * same list, so each call needs a fresh list or earlier titles would be counted again.
     */
    private static List<String> titles(View v, List<String> out) {
        if (v.getId() == R.id.agenda_title) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void agendaAsksPermissionSearchesAndCreatesEvents() throws Exception {
        Hosts.register(RuntimeEnvironment.getApplication());
        // Without calendar permission the permission screen opens, and a refusal closes the agenda.
        ActivityController<AgendaActivity> refused = Robolectric.buildActivity(AgendaActivity.class).setup();
        // setup() runs the activity through create, start and resume; with no calendar permission
        // granted, it starts the permission screen for a result, and that request is read here.
        Intent asked = shadowOf(refused.get()).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        // A RESULT_CANCELED reply with no data is the refusal path, and the activity must finish
        // in response.
        shadowOf(refused.get()).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(refused.get().isFinishing());

        // Permissions are granted only after the refused instance, so the second activity goes
        // straight to loading events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        long cal = CalendarData.calendar("Personal");
        Calendar now = Calendar.getInstance();
        // Both events start and end at the same instant, now. The expected order "dentist, lunch"
        // is both their insertion order and their title order.
        CalendarData.event(cal, "dentist", now, now, null);
        CalendarData.event(cal, "lunch", now, now, null);
        AgendaActivity activity = Robolectric.buildActivity(AgendaActivity.class).setup().get();
        // The list fills asynchronously, so the looper is settled before the rows are read.
        settle();
        View list = activity.findViewById(R.id.list);
        assertEquals("[dentist, lunch]", titles(list, new ArrayList<>()).toString());
        // Search mode: the query applies on the IME search action.
        EditText search = activity.findViewById(R.id.search);
        search.setText("dent");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same path as the keyboard's
        // search key, with no keyboard needed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // An explicit 1080 by 2000 measure and layout makes the list lay out rows for the filtered
        // result before the view tree is walked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("[dentist]", titles(list, new ArrayList<>()).toString());
        // The today view shows the current day of the month as plain digits, for example "7" on
        // the 7th.
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)),
                ((TextView) activity.findViewById(R.id.today)).getText().toString());
        activity.findViewById(R.id.new_event).performClick();
        // The new-event intent names no class: with the type the provider answers (as Android's package manager
        // asks it), the manifest resolves it to the editor.
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // setDataAndType sets both fields at once; setType alone would clear the data URI that the
        // intent carries.
        insert.setDataAndType(insert.getData(), insert.resolveType(activity.getContentResolver()));
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(EditEventActivity.class.getName(),
                activity.getPackageManager().resolveActivity(insert, 0).activityInfo.name);
    }
}
