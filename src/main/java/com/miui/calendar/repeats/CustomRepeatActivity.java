/*
 * Shows a single custom-repeat fragment as the whole content of the screen and puts a Done action
 * in the menu. On Done, the fragment turns its current UI state into a repeat schema. That schema
 * is posted as an event before the activity finishes.
 */
package com.miui.calendar.repeats;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miui.calendar.util.CalendarEvent;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AppCompatActivity;

/**
 * Hosts the custom repeat screen for the event editor ("extra_event_time", "extra_custom_repeat_json"); Done hands the
 * rule back over the event bus as a RepeatCustomDoneEvent, back leaves the repeat as it was.
 */
public class CustomRepeatActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT_TIME = "extra_event_time";
    public static final String EXTRA_CUSTOM_REPEAT_JSON = "extra_custom_repeat_json";
    private static final String TAG_REPEAT = "custom_repeat";

    private CustomRepeatFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.repeat_custom_label);
        // After a recreation, the framework restores the fragment under its tag. It is looked up
        // first and created only when absent, so no second copy is added.
        mFragment = (CustomRepeatFragment) getFragmentManager().findFragmentByTag(TAG_REPEAT);
        if (mFragment == null) {
            mFragment = new CustomRepeatFragment();
            // commitNow attaches the fragment at once, so mFragment is in place before the menu
            // can use it.
            getFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_REPEAT).commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_done, Menu.NONE, R.string.event_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            CalendarEvent.post(new CalendarEvent.RepeatCustomDoneEvent(mFragment.fillSchemaFromUi()));
            finish();
            return true;
        }
        // Only the Done item is handled here; every other item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
