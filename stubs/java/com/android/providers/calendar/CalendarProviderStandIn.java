// Stand-in for the system calendar provider (authority com.android.calendar): Calendars, Events, Instances
// (computed from the stored events, recurring ones expanded by RecurrenceExpander), Reminders, Attendees, exceptions,
// ExtendedProperties.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class CalendarProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = CalendarContract.AUTHORITY;
    private static final long DAY = 86400000L;

    private static final String EVENT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, "
            + "title TEXT, description TEXT, eventLocation TEXT, eventColor INTEGER, eventColor_index TEXT, "
            + "eventStatus INTEGER, selfAttendeeStatus INTEGER DEFAULT 0, dtstart INTEGER, dtend INTEGER, "
            + "duration TEXT, eventTimezone TEXT, eventEndTimezone TEXT, "
            + "allDay INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, "
            + "accessLevel INTEGER DEFAULT 0, availability INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0, "
            + "hasExtendedProperties INTEGER DEFAULT 0, rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, "
            + "original_id INTEGER, original_sync_id TEXT, originalInstanceTime INTEGER, originalAllDay INTEGER, "
            + "lastDate INTEGER, hasAttendeeData INTEGER DEFAULT 0, guestsCanModify INTEGER DEFAULT 0, "
            + "guestsCanInviteOthers INTEGER DEFAULT 1, guestsCanSeeGuests INTEGER DEFAULT 1, organizer TEXT, "
            + "isOrganizer INTEGER, customAppPackage TEXT, customAppUri TEXT, uid2445 TEXT, _sync_id TEXT, "
            + "dirty INTEGER DEFAULT 1, mutators TEXT, deleted INTEGER DEFAULT 0, lastSynced INTEGER DEFAULT 0, "
            + "sync_data1 TEXT, sync_data2 TEXT, sync_data3 TEXT, sync_data4 TEXT, sync_data5 TEXT, "
            + "sync_data6 TEXT, sync_data7 TEXT, sync_data8 TEXT, sync_data9 TEXT, sync_data10 TEXT";
    private static final String CALENDAR_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
            + "account_type TEXT, _sync_id TEXT, dirty INTEGER, mutators TEXT, name TEXT, calendar_displayName TEXT, "
            + "calendar_color INTEGER, calendar_color_index TEXT, calendar_access_level INTEGER DEFAULT 700, "
            + "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, calendar_location TEXT, "
            + "calendar_timezone TEXT, ownerAccount TEXT, isPrimary INTEGER, canOrganizerRespond INTEGER DEFAULT 1, "
            + "canModifyTimeZone INTEGER DEFAULT 1, canPartiallyUpdate INTEGER DEFAULT 0, "
            + "maxReminders INTEGER DEFAULT 5, allowedReminders TEXT DEFAULT '0,1,2', "
            + "allowedAvailability TEXT DEFAULT '0,1', allowedAttendeeTypes TEXT DEFAULT '0,1,2', "
            + "deleted INTEGER DEFAULT 0, cal_sync1 TEXT, cal_sync2 TEXT, cal_sync3 TEXT, cal_sync4 TEXT, "
            + "cal_sync5 TEXT, cal_sync6 TEXT, cal_sync7 TEXT, cal_sync8 TEXT, cal_sync9 TEXT, cal_sync10 TEXT";
    /** Calendar columns an event row carries in the Events and Instances views (the provider's join). */
    private static final String CALENDAR_JOIN = "Calendars.account_name AS account_name, "
            + "Calendars.account_type AS account_type, Calendars.calendar_displayName AS calendar_displayName, "
            + "Calendars.calendar_color AS calendar_color, Calendars.calendar_access_level AS calendar_access_level, "
            + "Calendars.visible AS visible, Calendars.sync_events AS sync_events, "
            + "Calendars.calendar_timezone AS calendar_timezone, Calendars.ownerAccount AS ownerAccount, "
            + "Calendars.canOrganizerRespond AS canOrganizerRespond, Calendars.maxReminders AS maxReminders, "
            + "Calendars.allowedReminders AS allowedReminders, Calendars.isPrimary AS isPrimary, "
            + "Calendars.name AS name, Calendars.canModifyTimeZone AS canModifyTimeZone, "
            + "Calendars.allowedAvailability AS allowedAvailability, "
            + "Calendars.allowedAttendeeTypes AS allowedAttendeeTypes, "
            + "IFNULL(Events.eventColor,Calendars.calendar_color) AS displayColor";

    private static final int CALENDARS = 1, CALENDAR_ID = 2, EVENTS = 3, EVENT_ID = 4, REMINDERS = 5,
            REMINDER_ID = 6, ATTENDEES = 7, ATTENDEE_ID = 8, INSTANCES_WHEN = 9, INSTANCES_BY_DAY = 10,
            INSTANCES_SEARCH = 11, INSTANCES_SEARCH_BY_DAY = 12, EXCEPTION = 13, EXCEPTION_ID = 14,
            EXTENDED_PROPERTIES = 15, EXTENDED_PROPERTY_ID = 16;
    /**
     * Only these paths are matched; the system provider also serves others, such as colors,
     * calendar_alerts, syncstate and instances/groupbyday, which throw IllegalArgumentException
     * here.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(AUTHORITY, "reminders/#", REMINDER_ID);
        MATCHER.addURI(AUTHORITY, "attendees", ATTENDEES);
        MATCHER.addURI(AUTHORITY, "attendees/#", ATTENDEE_ID);
        MATCHER.addURI(AUTHORITY, "instances/when/#/#", INSTANCES_WHEN);
        MATCHER.addURI(AUTHORITY, "instances/whenbyday/#/#", INSTANCES_BY_DAY);
        MATCHER.addURI(AUTHORITY, "instances/search/#/#/*", INSTANCES_SEARCH);
        MATCHER.addURI(AUTHORITY, "instances/searchbyday/#/#/*", INSTANCES_SEARCH_BY_DAY);
        MATCHER.addURI(AUTHORITY, "exception/#", EXCEPTION);
        MATCHER.addURI(AUTHORITY, "exception/#/#", EXCEPTION_ID);
        MATCHER.addURI(AUTHORITY, "extendedproperties", EXTENDED_PROPERTIES);
        MATCHER.addURI(AUTHORITY, "extendedproperties/#", EXTENDED_PROPERTY_ID);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "calendar_standin.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (" + CALENDAR_COLUMNS + ")");
                db.execSQL("CREATE TABLE Events (" + EVENT_COLUMNS + ")");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, "
                        + "minutes INTEGER, method INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, "
                        + "attendeeName TEXT, attendeeEmail TEXT, attendeeStatus INTEGER DEFAULT 0, "
                        + "attendeeRelationship INTEGER DEFAULT 0, attendeeType INTEGER DEFAULT 0, "
                        + "attendeeIdentity TEXT, attendeeIdNamespace TEXT)");
                db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, "
                        + "begin INTEGER, end INTEGER, startDay INTEGER, endDay INTEGER, startMinute INTEGER, "
                        + "endMinute INTEGER)");
                db.execSQL("CREATE VIEW view_events AS SELECT Events.*, " + CALENDAR_JOIN
                        + " FROM Events JOIN Calendars ON Events.calendar_id = Calendars._id"
                        + " WHERE Events.deleted = 0");
                db.execSQL("CREATE VIEW view_instances AS SELECT Instances._id AS _id, Instances.event_id AS event_id,"
                        + " begin, end, startDay, endDay, startMinute, endMinute, " + eventViewColumns()
                        + " FROM Instances JOIN view_events ON Instances.event_id = view_events._id");
                db.execSQL("CREATE VIEW view_reminders AS SELECT Reminders.* FROM Reminders");
                onUpgrade(db, 1, 2);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("CREATE TABLE ExtendedProperties (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "event_id INTEGER, name TEXT, value TEXT)");
            }
        };
        // as the system provider does: the next reminder alarm is set once one fires
        android.content.IntentFilter fired = new android.content.IntentFilter(CalendarContract.ACTION_EVENT_REMINDER);
        fired.addDataScheme("content");
        getContext().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                scheduleNextReminder(context, ContentUris.parseId(intent.getData()));
            }
        }, fired, Context.RECEIVER_NOT_EXPORTED);
        return true;
    }

    /** Every column of view_events but _id, qualified, for the Instances view. */
    private static String eventViewColumns() {
        StringBuilder sb = new StringBuilder();
        for (String def : (EVENT_COLUMNS + ", " + CALENDAR_JOIN).split(", ")) {
            String name = def.contains(" AS ") ? def.substring(def.indexOf(" AS ") + 4) : def.split(" ")[0];
            if (name.equals("_id")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append("view_events.").append(name).append(" AS ").append(name);
        }
        return sb.toString();
    }

    /**
     * Instances are expanded into one shared table per query, so a query runs alone and reads its rows before the
     * next one expands another range (the month grid and the week strip load at the same time).
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = MATCHER.match(uri);
        String table;
        switch (match) {
            case CALENDARS:
                table = "Calendars";
                selection = and(selection, "deleted = 0");
                break;
            case CALENDAR_ID:
                table = "Calendars";
                selection = and(selection, "_id = " + ContentUris.parseId(uri));
                break;
            case EVENTS:
                table = "view_events";
                break;
            case EVENT_ID:
                table = "view_events";
                selection = and(selection, "_id = " + ContentUris.parseId(uri));
                break;
            case REMINDERS:
                table = "Reminders";
                break;
            case REMINDER_ID:
                table = "Reminders";
                selection = and(selection, "_id = " + ContentUris.parseId(uri));
                break;
            case ATTENDEES:
                table = "Attendees";
                break;
            case ATTENDEE_ID:
                table = "Attendees";
                selection = and(selection, "_id = " + ContentUris.parseId(uri));
                break;
            case EXTENDED_PROPERTIES:
                table = "ExtendedProperties";
                break;
            case INSTANCES_WHEN:
            case INSTANCES_BY_DAY:
            case INSTANCES_SEARCH:
            case INSTANCES_SEARCH_BY_DAY: {
                List<String> seg = uri.getPathSegments();
                long a = Long.parseLong(seg.get(2));
                long b = Long.parseLong(seg.get(3));
                boolean byDay = match == INSTANCES_BY_DAY || match == INSTANCES_SEARCH_BY_DAY;
                List<String> args = new ArrayList<>();
                String where;
                if (byDay) {
                    long begin = RecurrenceExpander.dayStartMillis((int) a, TimeZone.getDefault()) - DAY;
                    long end = RecurrenceExpander.dayStartMillis((int) b + 1, TimeZone.getDefault()) + DAY;
                    expandInstances(db, begin, end);
                    where = "startDay <= ? AND endDay >= ?";
                } else {
                    expandInstances(db, a, b);
                    where = "begin <= ? AND end >= ?";
                }
                args.add(String.valueOf(b));
                args.add(String.valueOf(a));
                if (match == INSTANCES_SEARCH || match == INSTANCES_SEARCH_BY_DAY) {
                    // The whole search text is matched as one LIKE pattern on title, description
                    // and location, so % and _ in it act as wildcards; the system provider splits
                    // the text into terms, escapes those characters and also searches attendee
                    // names and emails.
                    String q = "%" + seg.get(4) + "%";
                    where += " AND (title LIKE ? OR description LIKE ? OR eventLocation LIKE ?)";
                    args.addAll(Arrays.asList(q, q, q));
                }
                selection = and(selection, where);
                if (selectionArgs != null) {
                    args.addAll(0, Arrays.asList(selectionArgs));
                }
                selectionArgs = args.toArray(new String[0]);
                table = "view_instances";
                if (sortOrder == null) {
                    sortOrder = "begin ASC";
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        c.getCount();
        c.setNotificationUri(getContext().getContentResolver(), CalendarContract.CONTENT_URI);
        return c;
    }

    /** Fills the Instances table with every instance of every visible event that falls in [begin, end]. */
    private void expandInstances(SQLiteDatabase db, long begin, long end) {
        db.beginTransaction();
        try {
            // Every stored instance is dropped before expanding, so the table holds only the last
            // range expanded; the system provider keeps an expanded range and expands again only
            // when a query reaches outside it.
            db.delete("Instances", null, null);
            List<long[]> excluded = new ArrayList<>();
            try (Cursor ex = db.rawQuery("SELECT original_id, originalInstanceTime FROM Events "
                    + "WHERE original_id IS NOT NULL AND deleted = 0", null)) {
                while (ex.moveToNext()) {
                    excluded.add(new long[]{ex.getLong(0), ex.getLong(1)});
                }
            }
            try (Cursor c = db.rawQuery("SELECT _id, dtstart, dtend, duration, allDay, rrule, rdate, exdate, "
                    + "eventTimezone, eventStatus, original_id FROM view_events WHERE visible = 1", null)) {
                while (c.moveToNext()) {
                    long id = c.getLong(0);
                    if (!c.isNull(10) && !c.isNull(9) && c.getInt(9) == CalendarContract.Events.STATUS_CANCELED) {
                        continue;
                    }
                    boolean allDay = c.getInt(4) != 0;
                    TimeZone tz = allDay ? TimeZone.getTimeZone("UTC")
                            : c.isNull(8) ? TimeZone.getDefault() : TimeZone.getTimeZone(c.getString(8));
                    long dtstart = c.getLong(1);
                    long length = c.isNull(2) ? RecurrenceExpander.parseDuration(c.getString(3))
                            : c.getLong(2) - dtstart;
                    List<Long> starts = RecurrenceExpander.expand(dtstart, length, c.getString(5), c.getString(6),
                            c.getString(7), tz, begin, end);
                    for (long start : starts) {
                        if (isExcluded(excluded, id, start)) {
                            continue;
                        }
                        insertInstance(db, id, start, start + length, allDay);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static boolean isExcluded(List<long[]> excluded, long id, long start) {
        for (long[] e : excluded) {
            if (e[0] == id && e[1] == start) {
                return true;
            }
        }
        return false;
    }

    private static void insertInstance(SQLiteDatabase db, long eventId, long begin, long end, boolean allDay) {
        // For timed events, the day and minute columns here always follow the device's default
        // time zone; the system provider can use the home time zone kept in CalendarCache instead.
        TimeZone tz = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        int startDay = RecurrenceExpander.julianDay(begin, tz);
        int startMinute = (int) ((begin + tz.getOffset(begin)) % DAY / 60000);
        int endDay = RecurrenceExpander.julianDay(end, tz);
        int endMinute = (int) ((end + tz.getOffset(end)) % DAY / 60000);
        // An instance ending exactly at midnight after it began ends on the day before, at 24:00.
        if (end > begin && endMinute == 0) {
            endDay--;
            endMinute = 24 * 60;
        }
        ContentValues v = new ContentValues();
        v.put("event_id", eventId);
        v.put("begin", begin);
        v.put("end", end);
        v.put("startDay", startDay);
        v.put("endDay", endDay);
        v.put("startMinute", startMinute);
        v.put("endMinute", endMinute);
        db.insert("Instances", null, v);
    }

    private static String and(String selection, String clause) {
        return selection == null || selection.isEmpty() ? clause : "(" + selection + ") AND (" + clause + ")";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long id;
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                id = db.insertOrThrow("Calendars", null, values);
                break;
            case EVENTS:
                // Values are stored as given; the system provider rejects an event that lacks
                // dtstart, calendar_id, eventTimezone, or an end given by dtend or duration, with
                // IllegalArgumentException.
                id = db.insertOrThrow("Events", null, withLastDate(values));
                break;
            case REMINDERS:
                id = db.insertOrThrow("Reminders", null, values);
                db.execSQL("UPDATE Events SET hasAlarm = 1 WHERE _id = ?", new Object[]{values.get("event_id")});
                break;
            case ATTENDEES:
                id = db.insertOrThrow("Attendees", null, values);
                db.execSQL("UPDATE Events SET hasAttendeeData = 1 WHERE _id = ?", new Object[]{values.get("event_id")});
                break;
            case EXCEPTION:
                id = insertException(db, ContentUris.parseId(uri), values);
                break;
            case EXTENDED_PROPERTIES:
                id = db.insertOrThrow("ExtendedProperties", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    /** An exception to one instance of a recurring event: a new event that replaces that instance. */
    private long insertException(SQLiteDatabase db, long originalId, ContentValues values) {
        ContentValues v = new ContentValues();
        try (Cursor c = db.query("Events", null, "_id = ?", new String[]{String.valueOf(originalId)},
                null, null, null)) {
            if (!c.moveToFirst()) {
                throw new IllegalArgumentException("No event " + originalId);
            }
            long length = c.isNull(c.getColumnIndexOrThrow("dtend"))
                    ? RecurrenceExpander.parseDuration(c.getString(c.getColumnIndexOrThrow("duration")))
                    : c.getLong(c.getColumnIndexOrThrow("dtend")) - c.getLong(c.getColumnIndexOrThrow("dtstart"));
            for (String col : new String[]{"calendar_id", "title", "description", "eventLocation", "eventColor",
                    "eventStatus", "eventTimezone", "allDay", "hasAlarm", "organizer", "availability", "accessLevel"}) {
                int i = c.getColumnIndexOrThrow(col);
                if (!c.isNull(i)) {
                    v.put(col, c.getString(i));
                }
            }
            long instance = values.getAsLong(CalendarContract.Events.ORIGINAL_INSTANCE_TIME);
            v.put("dtstart", instance);
            v.put("dtend", instance + length);
            v.put("originalAllDay", c.getInt(c.getColumnIndexOrThrow("allDay")));
        }
        v.putAll(values);
        v.put("original_id", originalId);
        v.remove("rrule");
        v.remove("duration");
        return db.insertOrThrow("Events", null, v);
    }

    /**
     * The system provider writes lastDate on insert from dtstart, dtend or duration, and rrule;
     * this stub leaves lastDate unset and only adds dtend, for an event with a duration, no rrule
     * and no dtend.
     */
    private static ContentValues withLastDate(ContentValues values) {
        if (values.containsKey("dtstart") && values.get("rrule") == null && values.get("dtend") == null
                && values.get("duration") != null) {
            values = new ContentValues(values);
            values.put("dtend", values.getAsLong("dtstart") + RecurrenceExpander.parseDuration(
                    values.getAsString("duration")));
        }
        return values;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = tableFor(uri);
        if (uri.getPathSegments().size() > 1) {
            selection = and(selection, "_id = " + ContentUris.parseId(uri));
        }
        // Rows change exactly as given; for a caller that is not a sync adapter, the system
        // provider also sets dirty = 1 on an updated event, which this method never does.
        int n = db.update(table, values, selection, selectionArgs);
        notifyChange();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = tableFor(uri);
        if (uri.getPathSegments().size() > 1) {
            selection = and(selection, "_id = " + ContentUris.parseId(uri));
        }
        int n;
        if (table.equals("Events")) {
            List<String> ids = new ArrayList<>();
            try (Cursor c = db.query("Events", new String[]{"_id"}, selection, selectionArgs, null, null, null)) {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            }
            for (String id : ids) {
                // Rows are removed at once: the event with its exceptions, reminders, attendees
                // and extended properties. For a caller that is not a sync adapter, the system
                // provider instead sets deleted = 1 and dirty = 1 and leaves the removal to the
                // sync adapter.
                db.delete("Events", "_id = ? OR original_id = ?", new String[]{id, id});
                db.delete("Reminders", "event_id = ?", new String[]{id});
                db.delete("Attendees", "event_id = ?", new String[]{id});
                db.delete("ExtendedProperties", "event_id = ?", new String[]{id});
            }
            n = ids.size();
        } else {
            n = db.delete(table, selection, selectionArgs);
        }
        notifyChange();
        return n;
    }

    private static String tableFor(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return "Events";
            case REMINDERS:
            case REMINDER_ID:
                return "Reminders";
            case ATTENDEES:
            case ATTENDEE_ID:
                return "Attendees";
            case EXTENDED_PROPERTIES:
            case EXTENDED_PROPERTY_ID:
                return "ExtendedProperties";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    private void notifyChange() {
        Context context = getContext();
        context.getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
        context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PROVIDER_CHANGED,
                CalendarContract.CONTENT_URI));
        scheduleNextReminder(context, 0);
    }

    /**
     * As the system provider does: one alarm at the next reminder time (instance begin minus the reminder's
     * minutes) within a week after now and after the alarm that fired, broadcasting EVENT_REMINDER with data
     * content://com.android.calendar/<time>.
     */
    private synchronized void scheduleNextReminder(Context context, long fired) {
        long now = Math.max(System.currentTimeMillis(), fired);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        expandInstances(db, now, now + 7 * DAY);
        long next = -1;
        try (Cursor c = db.rawQuery("SELECT MIN(i.begin - r.minutes * 60000) FROM Instances i JOIN Reminders r"
                + " ON r.event_id = i.event_id WHERE i.begin - r.minutes * 60000 > CAST(? AS INTEGER)", new String[]{String.valueOf(now)})) {
            if (c.moveToFirst() && !c.isNull(0)) {
                next = c.getLong(0);
            }
        }
        // Only the alarm is set here; the system provider also records each scheduled reminder as
        // a CalendarAlerts row.
        android.content.Intent intent = new android.content.Intent(CalendarContract.ACTION_EVENT_REMINDER,
                ContentUris.withAppendedId(CalendarContract.CONTENT_URI, Math.max(next, 0)));
        intent.setPackage(context.getPackageName());
        android.app.PendingIntent operation = android.app.PendingIntent.getBroadcast(context, 0, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager am = context.getSystemService(android.app.AlarmManager.class);
        if (next > 0) {
            am.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, next, operation);
        } else {
            am.cancel(operation);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case EVENTS:
                return "vnd.android.cursor.dir/event";
            case EVENT_ID:
                return "vnd.android.cursor.item/event";
            // Only event URIs get a MIME type here; the system provider also returns types for
            // reminders and instances, among others, where this stub gives null.
            default:
                return null;
        }
    }
}
