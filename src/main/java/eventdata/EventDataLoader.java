/*
 * Builds an AgendaEvent from provider queries in a fixed order. First the event row is read,
 * returning null if it is absent. Then come its reminders, the position of its calendar in a
 * calendar list, the countdown flag, and last its attendees, sorted by answer. The calendar
 * queries copy their rows into a MatrixCursor, so the provider cursor closes at once.
 * durationMillis supplies the end when the row stores only a duration.
 */
package eventdata;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.EventEx;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.event.EditEventHelper;
import com.android.calendar.event.EventPersister;

import java.util.ArrayList;

/** Reads one event, with its reminders and attendees, and the calendars, from the calendar provider. */
public final class EventDataLoader {
    /**
     * The array order is the index order that loadAgendaEvent reads (0 is _ID, 20 is
     * MAX_REMINDERS). Inserting or moving a column shifts every index used below.
     */
    private static final String[] EVENT_PROJECTION = {
            Events._ID, Events.TITLE, Events.EVENT_LOCATION, Events.DESCRIPTION, Events.DISPLAY_COLOR,
            Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DURATION, Events.EVENT_TIMEZONE, Events.RRULE,
            Events.RDATE, Events.HAS_ALARM, Events.SELF_ATTENDEE_STATUS, Events.CALENDAR_ID,
            Events.CALENDAR_DISPLAY_NAME, Events.CALENDAR_ACCESS_LEVEL, Events.OWNER_ACCOUNT, Events.ORGANIZER,
            Events.CAN_ORGANIZER_RESPOND, Events.MAX_REMINDERS,
    };

    private EventDataLoader() {
    }

    /**
     * The event with the given id, its times those of the occurrence begin..end when given (an all-day one from
     * local midnight), or null when there is no such event.
     */
    public static AgendaEvent loadAgendaEvent(Context context, long eventId, Long begin, Long end) {
        return loadAgendaEvent(context, eventId, begin, end, new AgendaEvent());
    }

    /** Like the above, filling the given event (an anniversary or countdown keeps its own type). */
    public static <T extends AgendaEvent> T loadAgendaEvent(Context context, long eventId, Long begin, Long end,
            T event) {
        // The id-appended URI matches at most one row. The cursor is closed before the other
        // queries run, and a missing row returns null before anything else is read.
        try (Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(Events.CONTENT_URI, eventId),
                EVENT_PROJECTION, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            event.setId(c.getLong(0));
            event.setTitle(c.getString(1));
            event.setLocation(c.getString(2));
            event.setDescription(c.getString(3));
            event.setColor(c.getInt(4));
            event.setAllDay(c.getInt(5) != 0);
            EventEx ex = event.getEx();
            long dtstart = c.getLong(6);
            // When DTEND is null the end is DTSTART plus DURATION. For example, dtstart 0 with
            // "PT1H" gives dtend 3600000.
            long dtend = c.isNull(7) ? dtstart + durationMillis(c.getString(8)) : c.getLong(7);
            ex.setStart(dtstart);
            ex.setEnd(dtend);
            ex.setTimezone(c.getString(9));
            ex.setRrule(c.getString(10));
            ex.setRdate(c.getString(11));
            ex.setHasAlarm(c.getInt(12) != 0);
            ex.setSelfAttendeeStatus(c.getInt(13));
            ex.setCalendarId(c.getLong(14));
            ex.setCalendarDisplayName(c.getString(15));
            ex.setCalendarAccessLevel(c.getInt(16));
            ex.setOwnerAccount(c.getString(17));
            ex.setOrganizer(c.getString(18));
            // A null CAN_ORGANIZER_RESPOND counts as able to respond.
            ex.setCanOrganizerRespond(c.isNull(19) || c.getInt(19) != 0);
            ex.setCalendarMaxReminders(c.getInt(20));
            // A null or non-positive begin falls back to the stored start, and a missing end keeps
            // the stored length. For example, begin 10000 with dtstart 0 and dtend 3600000 gives
            // finish 3610000.
            long start = begin != null && begin > 0 ? begin : dtstart;
            long finish = end != null && end > 0 ? end : start + (dtend - dtstart);
            // For an all-day event, both ends pass through localMidnight after the fallback above,
            // so a given begin is moved too.
            if (event.isAllDay()) {
                start = EditEventHelper.localMidnight(start);
                finish = EditEventHelper.localMidnight(finish);
            }
            event.setStartTimeMillis(start);
            event.setEndTimeMillis(finish);
        }
        ArrayList<Reminder> reminders = new ArrayList<>();
        boolean alarm = false;
        try (Cursor c = context.getContentResolver().query(Reminders.CONTENT_URI,
                new String[]{Reminders.MINUTES, Reminders.METHOD}, Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)}, Reminders.MINUTES)) {
            // Rows arrive ordered by MINUTES. A null cursor leaves the list empty and needAlarm
            // false.
            while (c != null && c.moveToNext()) {
                // The formula rounds up to whole days: 0 stays 0, 1 gives 1440, 1440 stays 1440,
                // and 1441 gives 2880.
                Reminder r = new Reminder();
                // an all-day event's reminder, stored from its time of day (EditEventHelper.saveReminders), as whole days
                r.setMinutes(event.isAllDay() ? (c.getInt(0) + 1439) / 1440 * 1440 : c.getInt(0));
                r.setMethod(c.getInt(1));
                // A single alarm-method reminder is enough to make needAlarm true.
                alarm |= r.getMethod() == Reminders.METHOD_ALARM;
                reminders.add(r);
            }
        }
        // The event's calendar's row in the calendar list a detail card shows (own calendars when writable).
        try (MatrixCursor calendars = event.getEx().getCalendarAccessLevel() >= 500 ? queryOwnCalendars(context)
                : queryAllCalendars(context)) {
            // The loop has no break, so the last matching row wins. With no match,
            // calendarPosition is left as it was. The cursor is never null, since queryCalendars
            // always builds one.
            while (calendars.moveToNext()) {
                if (calendars.getLong(0) == event.getEx().getCalendarId()) {
                    event.setCalendarPosition(calendars.getPosition());
                }
            }
        }
        // The reminders are attached only after the calendar lookup; the countdown flag is a
        // separate lookup by id.
        event.getEx().setReminders(reminders);
        event.setNeedAlarm(alarm);
        event.setNeedCountDown(EventPersister.isCountDown(context, eventId));
        String owner = event.getEx().getOwnerAccount();
        try (Cursor c = context.getContentResolver().query(Attendees.CONTENT_URI, new String[]{Attendees._ID,
                Attendees.ATTENDEE_NAME, Attendees.ATTENDEE_EMAIL, Attendees.ATTENDEE_STATUS},
                Attendees.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, null)) {
            // The count covers every attendee row, the owner's included, and is 0 for a null
            // cursor.
            event.setAttendeeCount(c == null ? 0 : c.getCount());
            while (c != null && c.moveToNext()) {
                String email = c.getString(2);
                int status = c.getInt(3);
                // The email is compared with the owner account ignoring case. A null owner matches
                // no row, so no owner attendee id is set.
                if (owner != null && owner.equalsIgnoreCase(email)) {
                    // The calendar owner's own row: the one an invitation answer is written to.
                    event.setCalendarOwnerAttendeeId(c.getLong(0));
                    event.setAttendeeResponse(status);
                }
                // A null or empty name falls back to the email.
                String name = TextUtils.isEmpty(c.getString(1)) ? email : c.getString(1);
                if (status == Attendees.ATTENDEE_STATUS_ACCEPTED) {
                    event.getAcceptedAttendees().add(name);
                } else if (status == Attendees.ATTENDEE_STATUS_DECLINED) {
                    event.getDeclinedAttendees().add(name);
                } else if (status == Attendees.ATTENDEE_STATUS_TENTATIVE) {
                    event.getTentativeAttendees().add(name);
                } else {
                    // Any status besides accepted, declined and tentative lands in the no-response
                    // list.
                    event.getNoResponseAttendees().add(name);
                }
            }
        }
        return event;
    }

    /** "P3600S", "P1D", "PT1H", "P2W": the length in milliseconds. */
    static long durationMillis(String duration) {
        // A null duration adds nothing, so the end equals the start.
        if (duration == null) {
            return 0;
        }
        long total = 0;
        long num = 0;
        // Digits build a number until a letter multiplies it by that letter's unit and resets it.
        // P and T have unit 0 and add nothing. For example, "PT1H30M" gives 3600000 + 1800000 =
        // 5400000, and "P1DT2H" gives 93600000. M always counts as minutes, and digits before an
        // unknown letter are dropped.
        for (char ch : duration.toCharArray()) {
            if (Character.isDigit(ch)) {
                num = num * 10 + (ch - '0');
            } else {
                long unit = ch == 'W' ? 604800000L : ch == 'D' ? 86400000L : ch == 'H' ? 3600000L
                        : ch == 'M' ? 60000L : ch == 'S' ? 1000L : 0;
                total += num * unit;
                num = 0;
            }
        }
        return total;
    }

    /** All visible calendars, in a cursor over EditEventHelper.CALENDAR_PROJECTION the caller closes. */
    public static MatrixCursor queryAllCalendars(Context context) {
        // The 500 threshold matches the one loadAgendaEvent uses to choose the own list.
        return queryCalendars(context, Calendars.VISIBLE + "=1");
    }

    /** The visible calendars the user can write to (contributor, 500, or more), like queryAllCalendars. */
    public static MatrixCursor queryOwnCalendars(Context context) {
        return queryCalendars(context, Calendars.VISIBLE + "=1 AND " + Calendars.CALENDAR_ACCESS_LEVEL + ">=500");
    }

    private static MatrixCursor queryCalendars(Context context, String selection) {
        // Integer columns are copied as Long and all others through getString, so a null column
        // stays null and a float becomes text.
        MatrixCursor out = new MatrixCursor(EditEventHelper.CALENDAR_PROJECTION);
        try (Cursor c = context.getContentResolver().query(Calendars.CONTENT_URI, EditEventHelper.CALENDAR_PROJECTION,
                selection, null, Calendars._ID)) {
            // A null provider cursor yields an empty MatrixCursor, never null.
            while (c != null && c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                }
                out.addRow(row);
            }
        }
        return out;
    }
}
