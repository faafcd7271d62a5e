package com.android.calendar.common.event.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.android.calendar.common.event.schema.CreditEvent;
import com.android.calendar.common.event.schema.ElectricityBillEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.FlightEvent;
import com.android.calendar.common.event.schema.GasBillEvent;
import com.android.calendar.common.event.schema.HotelEvent;
import com.android.calendar.common.event.schema.LoanEvent;
import com.android.calendar.common.event.schema.MovieEvent;
import com.android.calendar.common.event.schema.SmsEvent;
import com.android.calendar.common.event.schema.TrainEvent;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.miui.calendar.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the events made from received messages. Such an event is a calendar event of type 3 credit, 11 flight,
 * 12 train, 13 electricity bill, 14 gas bill, 15 hotel, 16 loan or 17 movie (the type is kept in the event's
 * hasExtendedProperties column, "hasEP", as for every typed event), whose extended properties hold "sms_body" (the
 * message text), "sms_millis" (when the message came, i.e. when the event was made from it) and "sms_info" (the
 * fields read from the message, a JSON object named as in the type's class).
 */
public class SmsEventLoader {
    private static final String TAG = "Cal:D:SmsEventLoader";

    public static final String KEY_BODY = "sms_body";
    public static final String KEY_MILLIS = "sms_millis";
    public static final String KEY_INFO = "sms_info";

    private static final Gson GSON = new Gson();

    private SmsEventLoader() {
    }

    /** The event of the given id as the given message type, or null when it is missing or of another type. */
    public static SmsEvent load(Context context, long eventId, int eventType) {
        SmsEvent event = null;
        try (Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY,
                        CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.HAS_EXTENDED_PROPERTIES},
                null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            if (c.getInt(6) != eventType) {
                Logger.w(TAG, "load(): event " + eventId + " is not of type " + eventType);
                return null;
            }
            event = fromProperties(EPLoader.loadEPMap(context, eventId), eventType);
            if (event == null) {
                return null;
            }
            event.setId(eventId);
            event.setTitle(c.getString(0));
            event.setStartTimeMillis(c.getLong(1));
            event.setEndTimeMillis(c.isNull(2) ? c.getLong(1) : c.getLong(2));
            event.setAllDay(c.getInt(3) != 0);
            event.setLocation(c.getString(4));
            event.setDescription(c.getString(5));
        }
        return event;
    }

    /**
     * The message events whose occurrences fall on the julian days [startJulianDay, startJulianDay + days), each as
     * its type's class with the occurrence's times; other events are left out.
     */
    public static List<Event> loadByDays(Context context, int startJulianDay, int days) {
        List<Event> result = new ArrayList<>();
        for (Event instance : EventLoaderThreadPool.loadEvents(context, startJulianDay, days, null)) {
            if (typeClass(instance.getEventType()) == null) {
                continue;
            }
            SmsEvent event = fromProperties(EPLoader.loadEPMap(context, instance.getId()), instance.getEventType());
            if (event == null) {
                continue;
            }
            event.setId(instance.getId());
            event.setTitle(instance.getTitle());
            event.setLocation(instance.getLocation());
            event.setDescription(instance.getDescription());
            event.setColor(instance.getColor());
            event.setAllDay(instance.isAllDay());
            event.setStartTimeMillis(instance.getStartTimeMillis());
            event.setEndTimeMillis(instance.getEndTimeMillis());
            event.setEx(instance.getEx());
            result.add(event);
        }
        return result;
    }

    private static SmsEvent fromProperties(Map<String, String> ep, int eventType) {
        Class<? extends SmsEvent> type = typeClass(eventType);
        if (type == null) {
            return null;
        }
        SmsEvent event;
        try {
            String info = ep.get(KEY_INFO);
            event = TextUtils.isEmpty(info) ? type.newInstance() : GSON.fromJson(info, type);
        } catch (JsonParseException | ReflectiveOperationException e) {
            Logger.e(TAG, "fromProperties(): bad info of type " + eventType, e);
            return null;
        }
        event.setEventType(eventType);
        event.setBody(ep.get(KEY_BODY));
        event.setEventCreateTimeMillis(parseLong(ep.get(KEY_MILLIS)));
        return event;
    }

    private static Class<? extends SmsEvent> typeClass(int eventType) {
        switch (eventType) {
            case 3:
                return CreditEvent.class;
            case 11:
                return FlightEvent.class;
            case 12:
                return TrainEvent.class;
            case 13:
                return ElectricityBillEvent.class;
            case 14:
                return GasBillEvent.class;
            case 15:
                return HotelEvent.class;
            case 16:
                return LoanEvent.class;
            case 17:
                return MovieEvent.class;
            default:
                return null;
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
