/*
 * Shows an event's guest list. onCreate takes the Event from the intent and finishes at once if it
 * is missing. load then queries the provider's attendee rows for that event id, sorted by name.
 * Each row becomes a "name (status label)" string shown by a plain ArrayAdapter.
 */
package com.android.calendar.event;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Attendees;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.calendar.common.event.schema.Event;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AppCompatActivity;

/** The guests of an event (extra "extra_event"), each with their answer to the invitation. */
public class AttendeesActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT = "extra_event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        setTitle(R.string.event_attendees_title);
        Event event = (Event) getIntent().getSerializableExtra(EXTRA_EVENT);
        // Without an event there is no id to query, so the screen closes instead of showing an
        // empty list.
        if (event == null) {
            finish();
            return;
        }
        ListView list = findViewById(R.id.attendees_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, load(event.getId())));
    }

    private List<String> load(long eventId) {
        List<String> rows = new ArrayList<>();
        String[] statuses = getResources().getStringArray(R.array.attendee_status_labels);
        // try-with-resources closes the cursor even if reading fails; a null cursor is allowed
        // here and simply skipped.
        try (Cursor c = getContentResolver().query(Attendees.CONTENT_URI, new String[]{Attendees.ATTENDEE_NAME,
                Attendees.ATTENDEE_EMAIL, Attendees.ATTENDEE_STATUS}, Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)}, Attendees.ATTENDEE_NAME)) {
            while (c != null && c.moveToNext()) {
                // Falls back to the email when the name is null or empty, e.g. a guest with no
                // display name shows their address.
                String name = TextUtils.isEmpty(c.getString(0)) ? c.getString(1) : c.getString(0);
                int status = c.getInt(2);
                // A status outside the label array uses label 0. Example: status 7 with four
                // labels shows the first label; this assumes the array has at least one entry.
                rows.add(name + " (" + statuses[status >= 0 && status < statuses.length ? status : 0] + ")");
            }
        }
        return rows;
    }
}
