/*
 * Shows a checkable list of reminder offsets, taken from one of two fixed tables depending on
 * whether the event is all-day, ticks those already in the intent's list, and on Done turns the
 * ticked rows into alert reminders. List position i always stands for mChoices[i], which both
 * onCreate and done() rely on. Offsets that are not in the table start unticked and are left out
 * of the result.
 */
package com.android.calendar.event;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.calendar.common.event.schema.Reminder;
import com.miui.calendar.util.CalendarEvent;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AppCompatActivity;

/**
 * The reminder editor: the usual reminder times to tick, at most the calendar's maximum; Done posts the list as an
 * EditReminderDoneEvent on the event bus for the screen that opened it.
 */
public class NewEditReminderActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT_ID = "extra_event_id";
    public static final String EXTRA_REMINDERS = "extra_reminders";
    public static final String EXTRA_ALLDAY = "extra_allday";
    public static final String EXTRA_MAX_REMINDERS = "extra_max_reminders";
    /**
     * Both tables run from smallest to largest, so when more rows are ticked than the maximum
     * allows, done() keeps the earliest offsets.
     */
    private static final int[] TIMED_MINUTES = {0, 5, 10, 15, 30, 60, 1440};
    private static final int[] ALL_DAY_MINUTES = {0, 1440, 2880, 10080};

    private int[] mChoices;
    private ListView mList;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reminder);
        setTitle(R.string.event_reminders_label);
        boolean allDay = getIntent().getBooleanExtra(EXTRA_ALLDAY, false);
        // Without this extra the limit is 5.
        mMax = getIntent().getIntExtra(EXTRA_MAX_REMINDERS, 5);
        mChoices = allDay ? ALL_DAY_MINUTES : TIMED_MINUTES;
        List<String> labels = new ArrayList<>();
        for (int minutes : mChoices) {
            labels.add(ReminderTextFormatter.label(this, minutes, allDay));
        }
        mList = findViewById(R.id.reminder_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        ArrayList<Integer> current = getIntent().getIntegerArrayListExtra(EXTRA_REMINDERS);
        for (int i = 0; i < mChoices.length; i++) {
            // Every row is set, not just the matching ones, so a row is ticked only when its
            // offset is in the incoming list; with no list, all rows start clear.
            mList.setItemChecked(i, current != null && current.contains(mChoices[i]));
        }
        Button done = findViewById(R.id.reminder_done);
        done.setOnClickListener(v -> done());
    }

    private void done() {
        ArrayList<Reminder> reminders = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        // Stops once mMax reminders are gathered: with a maximum of 2 and rows 0, 10 and 60
        // ticked, only 0 and 10 are kept.
        for (int i = 0; i < mChoices.length && reminders.size() < mMax; i++) {
            if (checked.get(i)) {
                Reminder r = new Reminder();
                r.setMinutes(mChoices[i]);
                r.setMethod(android.provider.CalendarContract.Reminders.METHOD_ALERT);
                reminders.add(r);
            }
        }
        // The event id is -1 when the intent carried none, and the activity closes right after
        // posting.
        CalendarEvent.post(new CalendarEvent.EditReminderDoneEvent(
                getIntent().getLongExtra(EXTRA_EVENT_ID, -1), reminders));
        finish();
    }
}
