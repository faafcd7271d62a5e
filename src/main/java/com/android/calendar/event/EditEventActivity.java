package com.android.calendar.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.xiaomi.calendar.R;

import miuix.appcompat.app.AppCompatActivity;

/**
 * The event editor: a new event (insert, or the home views' "+" with begin/end extras) or an existing one
 * (ACTION_EDIT on events/&lt;id&gt; with the occurrence's begin and end). Save writes it; back leaves it unsaved.
 */
public class EditEventActivity extends AppCompatActivity {
    /** 0 agenda, 1 birthday, 2 anniversary, 4 train. */
    public static final String EXTRA_KEY_EDIT_TYPE = "extra_key_edit_type";
    private static final String TAG_EDIT = "edit_event";

    private EditEventFragment mFragment;
    private View mInflatedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Intent.ACTION_INSERT.equals(getIntent().getAction()) ? R.string.event_new_title
                : R.string.event_edit_title);
        // The editor's view is inflated here while the fragment is being created, and handed to it once.
        mInflatedView = LayoutInflater.from(this).inflate(R.layout.fragment_edit_event, null);
        mFragment = new EditEventFragment(getIntent());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_EDIT).commitNow();
    }

    /** The view inflated ahead for the editor (index 0), once; null afterwards. */
    public View getInflatedView(int index) {
        if (index != 0) {
            return null;
        }
        View view = mInflatedView;
        mInflatedView = null;
        return view;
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
            mFragment.onDoneEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
