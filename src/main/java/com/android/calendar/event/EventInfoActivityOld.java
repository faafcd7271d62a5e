/*
 * Shows one occurrence of a birthday event in BirthdayInfoFragment, under a header whose title,
 * name and date are set through public setters, and passes Edit and Delete on to the fragment. On
 * first creation it reads the event from the intent with EventInfoActivity.readEventInfo, with the
 * type defaulting to 7. An intent without a begin time is resolved to the event's next occurrence
 * that is not yet over, by querying the calendar provider's instances.
 */
package com.android.calendar.event;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.calendar.birthday.BirthdayInfoFragment;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AppCompatActivity;

/**
 * The older details screen, kept for birthdays (event type 7): a header with the screen title, the person's name and
 * the date above the BirthdayInfoFragment, with Edit and Delete in the menu. It takes the same intents as
 * EventInfoActivity (events/&lt;id&gt; with the occurrence's begin and end).
 */
public class EventInfoActivityOld extends AppCompatActivity {
    /**
     * The tag under which the fragment is found again after the activity is recreated.
     */
    private static final String TAG_INFO = "birthday_info";

    private BirthdayInfoFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_info_old);
        // A recreated activity reuses the fragment the manager kept, so the intent is read and the
        // instance query run only on first creation.
        mFragment = (BirthdayInfoFragment) getFragmentManager().findFragmentByTag(TAG_INFO);
        if (mFragment == null) {
            EventInfoActivity.EventInfo info = EventInfoActivity.readEventInfo(getIntent(), 7);
            // An intent that names no event closes the screen.
            if (info == null) {
                finish();
                return;
            }
            long start = info.getStartMillis();
            long end = info.getEndMillis();
            // A begin that is not positive means the intent gave no occurrence.
            if (start <= 0) {
                // an intent without a time: the birthday's coming occurrence, today's or a later one
                long now = System.currentTimeMillis();
                Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                // The window runs from a day before now to a year and a day after, which is wide
                // enough to hold a yearly event's next occurrence. Filtering on END > now and
                // sorting by BEGIN makes the first row the earliest occurrence not yet over. If no
                // row comes back, start and end stay as the intent gave them.
                ContentUris.appendId(builder, now - DateUtils.DAY_IN_MILLIS);
                ContentUris.appendId(builder, now + DateUtils.YEAR_IN_MILLIS + DateUtils.DAY_IN_MILLIS);
                try (Cursor c = getContentResolver().query(builder.build(),
                        new String[]{CalendarContract.Instances.BEGIN, CalendarContract.Instances.END},
                        CalendarContract.Instances.EVENT_ID + "=? AND " + CalendarContract.Instances.END + ">?",
                        new String[]{String.valueOf(info.getEventId()), String.valueOf(now)},
                        CalendarContract.Instances.BEGIN)) {
                    if (c != null && c.moveToFirst()) {
                        start = c.getLong(0);
                        end = c.getLong(1);
                    }
                }
            }
            mFragment = new BirthdayInfoFragment(info.getEventId(), start, end);
            getFragmentManager().beginTransaction().replace(R.id.event_info_old_container, mFragment, TAG_INFO)
                    .commitNow();
        }
    }

    public void setHeaderTitle(String title) {
        // Sets both the activity's title and the header line.
        setTitle(title);
        ((TextView) findViewById(R.id.header_title)).setText(title);
    }

    public void setHeaderName(String name) {
        ((TextView) findViewById(R.id.header_name)).setText(name);
    }

    public void setHeaderDate(String date) {
        ((TextView) findViewById(R.id.header_date)).setText(date);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are always added, and handling each is left to the fragment.
        menu.add(Menu.NONE, R.id.edit, Menu.NONE, R.string.event_edit);
        menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.event_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            mFragment.onMenuEditSelected();
            return true;
        }
        if (item.getItemId() == R.id.delete) {
            mFragment.onMenuDeleteSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
