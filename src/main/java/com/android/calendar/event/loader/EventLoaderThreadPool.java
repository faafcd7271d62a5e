/*
 * Keeps one loader per application context. Its two-thread pool runs loadEvents and
 * loadHolidayEvents for a range of days and posts the joined list through a main-looper Handler.
 * loadEvents reads provider instances through PROJECTION, and fromCursor turns each row into an
 * Event, reading columns by their position in that array. Holidays come from the festival cache,
 * as one all-day event per festival per day. Both loaders are static and can be called without the
 * pool.
 */
package com.android.calendar.event.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.EventEx;
import com.android.calendar.ColorRes;
import com.android.calendar.common.Utils;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import festival.CacheManager;

/**
 * Loads the event instances of a run of days from the calendar provider (with the synced festivals of those days as
 * holiday events) on a background thread and hands them to the caller on the main thread.
 */
public class EventLoaderThreadPool {
    private static final String TAG = "Cal:D:EventLoaderThreadPool";
    /**
     * fromCursor reads these columns by index, so adding, removing or reordering entries here
     * means moving the indexes there too; the type is at 21.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.DISPLAY_COLOR, CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.START_MINUTE, CalendarContract.Instances.END_MINUTE,
            CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND,
            CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.RRULE,
            CalendarContract.Instances.RDATE, CalendarContract.Instances.HAS_ALARM,
            CalendarContract.Instances.SELF_ATTENDEE_STATUS, CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
            // The app keeps an event's type (7 birthday, 8 anniversary, 9 countdown, ...) in this column ("hasEP").
            CalendarContract.Instances.HAS_EXTENDED_PROPERTIES,
    };
    /**
     * When two instances start together, the longer one comes first.
     */
    private static final String SORT = "begin ASC, end DESC, title ASC";

    private static EventLoaderThreadPool sInstance;
    private final Context mContext;
    /**
     * Two loads can run at once, so their callbacks may arrive in a different order from the
     * requests.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface EventLoaderCallback {
        void onLoadFinish(List<Event> events);
    }

    private EventLoaderThreadPool(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized EventLoaderThreadPool getInstance(Context context) {
        // The instance is rebuilt whenever the caller's application context differs from the
        // stored one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new EventLoaderThreadPool(context);
        }
        return sInstance;
    }

    public void loadEventsInBackground(final int numDays, final int startJulianDay, final EventLoaderCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Event> events = loadEvents(mContext, startJulianDay, numDays, null);
                // Holidays are appended after the sorted instances, so the joined list is not in a
                // single start order.
                events.addAll(loadHolidayEvents(mContext, startJulianDay, numDays));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, and is called even when the list is empty.
                        callback.onLoadFinish(events);
                    }
                });
            }
        });
    }

    /**
     * The instances of visible calendars on the julian days [startJulianDay, startJulianDay + numDays), ordered by
     * start; with a query only those whose title, description or location contains it. A timed instance's days and
     * minutes are those of the app's time zone (Utils.getTimeZone); the provider gives the device's, so a day more is
     * asked for on either side.
     */
    public static List<Event> loadEvents(Context context, int startJulianDay, int numDays, String query) {
        // The last day is inclusive: startJulianDay 100 with numDays 7 gives 106, and the URI then
        // asks for days 99 to 107.
        int endJulianDay = startJulianDay + numDays - 1;
        TimeZone zone = TimeZone.getTimeZone(Utils.getTimeZone(context));
        // An empty query counts as no query and uses the plain by-day URI.
        Uri.Builder builder = (query == null || query.isEmpty()
                ? CalendarContract.Instances.CONTENT_BY_DAY_URI : CalendarContract.Instances.CONTENT_SEARCH_BY_DAY_URI)
                .buildUpon();
        builder.appendPath(String.valueOf(startJulianDay - 1)).appendPath(String.valueOf(endJulianDay + 1));
        if (query != null && !query.isEmpty()) {
            // The search text becomes the path segment after the two days.
            builder.appendPath(query);
        }
        List<Event> events = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(builder.build(), PROJECTION,
                CalendarContract.Instances.VISIBLE + " = 1", null, SORT)) {
            // A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                Event event = fromCursor(c, zone);
                // Drops the extra days: once fromCursor has placed a timed instance on the app
                // zone's days, only instances overlapping [startJulianDay, endJulianDay] are kept.
                if (event.getEx().getStartJulianDay() <= endJulianDay && event.getEx().getEndJulianDay() >= startJulianDay) {
                    events.add(event);
                }
            }
        } catch (RuntimeException e) {
            // A provider failure is logged, and the rows read before it are still returned.
            Logger.e(TAG, "loadEvents(): ", e);
        }
        return events;
    }

    /** The synced festivals on the days [startJulianDay, startJulianDay + numDays), as all-day holiday events. */
    public static List<Event> loadHolidayEvents(Context context, int startJulianDay, int numDays) {
        List<Event> holidays = new ArrayList<>();
        // Each day of the range is asked for separately, so a festival the cache returns for two
        // days becomes two events.
        for (int day = startJulianDay; day < startJulianDay + numDays; day++) {
            for (FestivalSchema festival : CacheManager.getInstance().getFestivals(context, day)) {
                Event event = new Event();
                event.setId(festival.id);
                event.setTitle(festival.name);
                event.setColor(context.getColor(ColorRes.HOLIDAY_TEXT));
                event.setAllDay(true);
                event.setEventType(Event.TYPE_HOLIDAY);
                // Unlike loadEvents, this reads the day in the device's default zone, then clears
                // the time fields to midnight.
                Calendar start = TimeUtils.getCalendarFromJulianDay(day, TimeZone.getDefault());
                start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE), 0, 0, 0);
                start.set(Calendar.MILLISECOND, 0);
                event.setStartTimeMillis(start.getTimeInMillis());
                // The end is the next midnight, one day later: 00:00 of the day to 00:00 of the
                // following day.
                start.add(Calendar.DATE, 1);
                event.setEndTimeMillis(start.getTimeInMillis());
                // Start and end day are both this day, so the holiday covers exactly one julian
                // day.
                event.getEx().setStartJulianDay(day);
                event.getEx().setEndJulianDay(day);
                holidays.add(event);
            }
        }
        return holidays;
    }

    private static Event fromCursor(Cursor c, TimeZone zone) {
        // Column 21 holds the type (see PROJECTION). Values 8 and 9 pick subclasses, and any other
        // value, 7 included, makes a plain Event.
        int type = c.getInt(21);
        Event event = type == 8 ? new AnniversaryEvent() : type == 9 ? new CountdownEvent() : new Event();
        event.setId(c.getLong(0));
        event.setTitle(c.getString(1));
        event.setLocation(c.getString(2));
        event.setDescription(c.getString(3));
        event.setColor(c.getInt(4));
        event.setAllDay(c.getInt(5) != 0);
        event.setStartTimeMillis(c.getLong(6));
        event.setEndTimeMillis(c.getLong(7));
        event.setEventType(type);
        EventEx ex = event.getEx();
        ex.setStartJulianDay(c.getInt(8));
        ex.setEndJulianDay(c.getInt(9));
        ex.setStartMinute(c.getInt(10));
        ex.setEndMinute(c.getInt(11));
        ex.setStart(c.getLong(12));
        // With no DTEND, the series end is rebuilt from the instance's length: begin 1000, end
        // 4600 and DTSTART 500 give 4100.
        ex.setEnd(c.isNull(13) ? c.getLong(7) - c.getLong(6) + c.getLong(12) : c.getLong(13));
        ex.setTimezone(c.getString(14));
        ex.setRrule(c.getString(15));
        ex.setRdate(c.getString(16));
        ex.setHasAlarm(c.getInt(17) != 0);
        ex.setSelfAttendeeStatus(c.getInt(18));
        ex.setCalendarId(c.getLong(19));
        ex.setCalendarDisplayName(c.getString(20));
        // All-day rows keep the provider's days and minutes; timed rows have them recomputed in
        // the app's zone from the begin and end millis.
        if (!event.isAllDay()) {
            Calendar day = Calendar.getInstance(zone);
            day.setTimeInMillis(event.getStartTimeMillis());
            ex.setStartJulianDay(TimeUtils.getJulianDay(day));
            // This is the minute of the day: 14:30 gives 870.
            ex.setStartMinute(day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE));
            day.setTimeInMillis(event.getEndTimeMillis());
            // as the provider counts: an end at midnight after the start is 24:00 of the day before
            boolean midnight = event.getEndTimeMillis() > event.getStartTimeMillis()
                    && day.get(Calendar.HOUR_OF_DAY) == 0 && day.get(Calendar.MINUTE) == 0;
            // Example: a start at 22:00 on day J and an end at 00:00 on day J+1 give end day J and
            // end minute 1440. An instance whose end equals its start keeps 00:00 on its own day.
            ex.setEndJulianDay(TimeUtils.getJulianDay(day) - (midnight ? 1 : 0));
            ex.setEndMinute(midnight ? 24 * 60 : day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE));
        }
        return event;
    }
}
