package com.android.calendar.event;

import android.os.Bundle;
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
    private static final String TAG_INFO = "birthday_info";

    private BirthdayInfoFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_info_old);
        mFragment = (BirthdayInfoFragment) getFragmentManager().findFragmentByTag(TAG_INFO);
        if (mFragment == null) {
            EventInfoActivity.EventInfo info = EventInfoActivity.readEventInfo(getIntent(), 7);
            if (info == null) {
                finish();
                return;
            }
            mFragment = new BirthdayInfoFragment(info.getEventId(), info.getStartMillis(), info.getEndMillis());
            getFragmentManager().beginTransaction().replace(R.id.event_info_old_container, mFragment, TAG_INFO)
                    .commitNow();
        }
    }

    public void setHeaderTitle(String title) {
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
