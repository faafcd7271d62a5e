package com.android.calendar.event;

import android.content.Context;
import android.content.res.Resources;

import com.android.calendar.common.event.schema.Reminder;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

/** One line for an event's reminders: "At start, 10 minutes before, 1 day before", or "None". */
public final class ReminderTextFormatter {
    private ReminderTextFormatter() {
    }

    public static String format(Context context, List<Reminder> reminders, boolean allDay) {
        if (reminders == null || reminders.isEmpty()) {
            return context.getString(R.string.event_reminder_none);
        }
        List<String> parts = new ArrayList<>();
        for (Reminder r : reminders) {
            parts.add(label(context, r.getMinutes(), allDay));
        }
        return String.join(", ", parts);
    }

    /** The label of one reminder, minutes before the start (for an all-day event, before its day begins). */
    public static String label(Context context, int minutes, boolean allDay) {
        Resources res = context.getResources();
        if (minutes == 0) {
            return context.getString(allDay ? R.string.event_reminder_on_day : R.string.event_reminder_at_start);
        }
        if (minutes % 1440 == 0) {
            return res.getQuantityString(R.plurals.event_reminder_days, minutes / 1440, minutes / 1440);
        }
        if (minutes % 60 == 0) {
            return res.getQuantityString(R.plurals.event_reminder_hours, minutes / 60, minutes / 60);
        }
        return res.getQuantityString(R.plurals.event_reminder_minutes, minutes, minutes);
    }
}
