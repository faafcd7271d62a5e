package com.android.calendar.event;

import com.miui.calendar.repeats.RepeatSchema;
import com.miui.calendar.repeats.RepeatEndSchema;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.settings.EventAlarmSettings;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** What the event editor reads from the calendar provider, and how it writes an edited event back. */
public class EditEventHelper extends AbstractEventHelper {
    private static final String TAG = "Cal:D:EditEventHelper";
    /** The calendars an event can be put in. */
    public static final String[] CALENDAR_PROJECTION = new String[] {
            Calendars._ID,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.OWNER_ACCOUNT,
            Calendars.CALENDAR_COLOR,
            Calendars.CALENDAR_ACCESS_LEVEL,
            Calendars.VISIBLE,
            Calendars.ACCOUNT_NAME,
            Calendars.ACCOUNT_TYPE,
    };
    /** Which occurrences an edit of a recurring event changes (0 = not asked yet). */
    public static final int MODIFY_UNINITIALIZED = 0;
    public static final int MODIFY_SELECTED = 1;
    public static final int MODIFY_ALL_FOLLOWING = 2;
    public static final int MODIFY_ALL = 3;
    private static final long DAY = 86400000L;

    private final Context mContext;

    public EditEventHelper(Context context) {
        mContext = context;
    }

    /**
     * Writes the model: a new event, one occurrence as an exception of its series, this and the following
     * occurrences as a new series after the old one is cut short, or the whole event. The original is the event as
     * loaded (null for a new one); its start is the series start, the model's start the occurrence's as edited.
     * Returns the id of the row written, or -1.
     */
    public long saveEvent(Event model, Event original, long instanceBegin, int modification) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = getContentValuesFromModel(model);
        boolean recurring = original != null && !TextUtils.isEmpty(original.getEx().getRrule());
        long id;
        try {
            if (original == null || original.getId() <= 0) {
                id = ContentUris.parseId(cr.insert(Events.CONTENT_URI, values));
            } else if (recurring && modification == MODIFY_SELECTED) {
                values.remove(Events.RRULE);
                values.remove(Events.DURATION);
                values.put(Events.DTEND, dtend(model));
                values.put(Events.ORIGINAL_INSTANCE_TIME, instanceBegin);
                id = ContentUris.parseId(cr.insert(exceptionUri(original.getId()), values));
            } else if (recurring && modification == MODIFY_ALL_FOLLOWING
                    && instanceBegin > original.getEx().getStart()) {
                ContentValues cut = new ContentValues();
                cut.put(Events.RRULE, withUntil(original.getEx().getRrule(), instanceBegin - 1000));
                cr.update(ContentUris.withAppendedId(Events.CONTENT_URI, original.getId()), cut, null, null);
                id = ContentUris.parseId(cr.insert(Events.CONTENT_URI, values));
            } else {
                if (recurring) {
                    // The whole series moves by as much as the edited occurrence moved.
                    long shift = values.getAsLong(Events.DTSTART) - instanceBegin;
                    long length = model.getEndTimeMillis() - model.getStartTimeMillis();
                    values.put(Events.DTSTART, original.getEx().getStart() + shift);
                    Long end = values.getAsLong(Events.DTEND);
                    if (end != null) {
                        values.put(Events.DTEND, end + original.getEx().getStart() - instanceBegin);
                    }
                    if (values.containsKey(Events.DURATION)) {
                        values.put(Events.DURATION, duration(length, model.isAllDay()));
                    }
                }
                if (!values.containsKey(Events.RRULE)) {
                    values.putNull(Events.RRULE);
                    values.putNull(Events.DURATION);
                }
                id = original.getId();
                cr.update(ContentUris.withAppendedId(Events.CONTENT_URI, id), values, null, null);
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            boolean newRow = original == null || id != original.getId();
            if (saveReminders(ops, id, remindersOf(model), newRow ? new ArrayList<>() : original.getEx().getReminders(),
                    false, model.isAllDay() ? EventAlarmSettings.allDayReminderMinute(mContext) : 0)) {
                cr.applyBatch(android.provider.CalendarContract.AUTHORITY, ops);
            }
            if (model.getEventType() == 8 || model.getEventType() == 9) {
                // anniversaries and countdowns are reminded by the app's own alarm, which moves with them
                com.miui.calendar.alarm.CalendarAlarmUtils.rescheduleAlarm(mContext);
            }
            return id;
        } catch (Exception e) {
            Logger.e(TAG, "saveEvent failed", e);
            return -1;
        }
    }

    /** The reminders as written: alarm-style when the event asks for an alarm. */
    static ArrayList<Reminder> remindersOf(Event model) {
        ArrayList<Reminder> out = new ArrayList<>();
        boolean alarm = model instanceof AgendaEvent ? ((AgendaEvent) model).isNeedAlarm()
                : model instanceof com.android.calendar.common.event.schema.TrainEvent
                && ((com.android.calendar.common.event.schema.TrainEvent) model).getNeedAlarm();
        ArrayList<Reminder> reminders = model.getEx().getReminders();
        if (reminders != null) {
            for (Reminder r : reminders) {
                Reminder copy = new Reminder();
                copy.setMinutes(r.getMinutes());
                copy.setMethod(alarm ? Reminders.METHOD_ALARM : Reminders.METHOD_ALERT);
                out.add(copy);
            }
        }
        if (alarm && out.isEmpty()) {
            // The alarm rings at the start when there is no earlier reminder to ring it.
            Reminder atStart = new Reminder();
            atStart.setMethod(Reminders.METHOD_ALARM);
            out.add(atStart);
        }
        return out;
    }

    /**
     * Adds the operations that replace the event's reminders with the new list, when it differs from the old one or
     * forceSave is set. Returns whether anything was added. An all-day event's reminders (whole days before its day)
     * are written minuteOfDay minutes less, so they ring at that time of day; EventDataLoader reads them back as days.
     */
    public static boolean saveReminders(ArrayList<ContentProviderOperation> ops, long eventId,
            ArrayList<Reminder> reminders, ArrayList<Reminder> originalReminders, boolean forceSave, int minuteOfDay) {
        if (!forceSave && same(reminders, originalReminders)) {
            return false;
        }
        ops.add(ContentProviderOperation.newDelete(Reminders.CONTENT_URI)
                .withSelection(Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}).build());
        for (Reminder r : reminders) {
            ops.add(ContentProviderOperation.newInsert(Reminders.CONTENT_URI)
                    .withValue(Reminders.EVENT_ID, eventId)
                    .withValue(Reminders.MINUTES, r.getMinutes() - minuteOfDay)
                    .withValue(Reminders.METHOD, r.getMethod()).build());
        }
        return true;
    }

    private static boolean same(List<Reminder> a, List<Reminder> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getMinutes() != b.get(i).getMinutes() || a.get(i).getMethod() != b.get(i).getMethod()) {
                return false;
            }
        }
        return true;
    }

    /** The Events columns of a model. All-day events are stored from UTC midnight, as the provider expects. */
    static ContentValues getContentValuesFromModel(Event model) {
        ContentValues v = new ContentValues();
        v.put(Events.CALENDAR_ID, model.getEx().getCalendarId());
        v.put(Events.TITLE, model.getTitle());
        v.put(Events.EVENT_LOCATION, model.getLocation());
        v.put(Events.DESCRIPTION, model.getDescription());
        v.put(Events.ALL_DAY, model.isAllDay() ? 1 : 0);
        if (model.getEventType() != Event.TYPE_AGENDA) {
            // An anniversary, countdown, ... keeps its type where the app reads it (an edit as a plain event keeps it).
            v.put(Events.HAS_EXTENDED_PROPERTIES, model.getEventType());
        }
        String tz = model.isAllDay() ? "UTC"
                : TextUtils.isEmpty(model.getEx().getTimezone()) ? TimeZone.getDefault().getID()
                : model.getEx().getTimezone();
        v.put(Events.EVENT_TIMEZONE, tz);
        long start = model.isAllDay() ? utcMidnight(model.getStartTimeMillis()) : model.getStartTimeMillis();
        v.put(Events.DTSTART, start);
        String rrule = model.getEx().getRrule();
        if (TextUtils.isEmpty(rrule)) {
            v.put(Events.DTEND, dtend(model));
        } else {
            v.put(Events.RRULE, rrule);
            v.put(Events.DURATION, duration(model.getEndTimeMillis() - model.getStartTimeMillis(), model.isAllDay()));
            v.putNull(Events.DTEND);
        }
        return v;
    }

    private static long dtend(Event model) {
        if (model.isAllDay()) {
            long start = utcMidnight(model.getStartTimeMillis());
            return Math.max(utcMidnight(model.getEndTimeMillis()), start + DAY);
        }
        return model.getEndTimeMillis();
    }

    private static String duration(long length, boolean allDay) {
        return allDay ? "P" + Math.max(1, (length + DAY - 1) / DAY) + "D" : "P" + length / 1000 + "S";
    }

    /** The UTC midnight of the local date of millis. */
    static long utcMidnight(long millis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(millis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /** The local midnight of the UTC date of millis (how an all-day event's stored day shows). */
    public static long localMidnight(long utcMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcMillis);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTimeInMillis();
    }

    /** The rule with its COUNT/UNTIL replaced by an UNTIL at the given moment. */
    static String withUntil(String rrule, long untilMillis) {
        EventRecurrence r = new EventRecurrence();
        r.parse(rrule);
        r.count = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        r.until = f.format(untilMillis);
        return r.toString();
    }

    static Uri exceptionUri(long seriesId) {
        return Events.CONTENT_EXCEPTION_URI.buildUpon().appendPath(String.valueOf(seriesId)).build();
    }

    /** The id of the exception that replaced the occurrence starting at instanceBegin, or -1. */
    public static long findExceptionId(Context context, long seriesId, long instanceBegin) {
        try (Cursor c = context.getContentResolver().query(Events.CONTENT_URI, new String[]{Events._ID},
                Events.ORIGINAL_ID + "=? AND " + Events.ORIGINAL_INSTANCE_TIME + "=?",
                new String[]{String.valueOf(seriesId), String.valueOf(instanceBegin)}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public static final int DOES_NOT_REPEAT = 0;
    public static final int REPEATS_DAILY = 1;
    public static final int REPEATS_EVERY_WEEKDAY = 2;
    public static final int REPEATS_WEEKLY_ON_DAY = 3;
    public static final int REPEATS_MONTHLY_ON_DAY_COUNT = 4;
    public static final int REPEATS_MONTHLY_ON_DAY = 5;
    public static final int REPEATS_YEARLY = 6;
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Sets the event's rule for one of the editor's repeat choices, relative to its start; a custom schema, when
     * given, is applied by the editor itself.
     */
    public static void updateRecurrenceRuleCustom(int selection, Event model, int weekStart, RepeatSchema custom,
            RepeatEndSchema end) {
        Calendar start = Calendar.getInstance(model.getEx().getTimezone() == null ? TimeZone.getDefault()
                : TimeZone.getTimeZone(model.getEx().getTimezone()));
        start.setTimeInMillis(model.getEx().getStart());
        String day = DAYS[start.get(Calendar.DAY_OF_WEEK) - 1];
        String rule;
        switch (selection) {
            case REPEATS_DAILY:
                rule = "FREQ=DAILY";
                break;
            case REPEATS_EVERY_WEEKDAY:
                rule = "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR";
                break;
            case REPEATS_WEEKLY_ON_DAY:
                rule = "FREQ=WEEKLY;BYDAY=" + day;
                break;
            case REPEATS_MONTHLY_ON_DAY_COUNT: {
                int n = (start.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
                rule = "FREQ=MONTHLY;BYDAY=" + (n == 5 ? -1 : n) + day;
                break;
            }
            case REPEATS_MONTHLY_ON_DAY:
                rule = "FREQ=MONTHLY;BYMONTHDAY=" + start.get(Calendar.DAY_OF_MONTH);
                break;
            case REPEATS_YEARLY:
                rule = "FREQ=YEARLY";
                break;
            default:
                rule = null;
        }
        model.getEx().setRrule(rule == null ? null : rule + ";WKST=" + DAYS[weekStart - 1]);
    }
}
