package com.android.calendar.common.event.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.util.TimeUtils;
import com.android.calendar.event.EventInfoActivityOld;

import java.util.TimeZone;

/** Opens an event's details: the calendar's VIEW intent on the event, for the occurrence shown; a holiday's info card. */
public class JumpUtils {
    public static final String EXTRA_SOURCE = "source";

    private JumpUtils() {
    }

    public static void viewEventDetail(Context context, Event event, int source) {
        if (event.getEventType() == Event.TYPE_HOLIDAY) {
            // a synced holiday (EventLoaderThreadPool.loadHolidayEvents): its info card
            HolidaySchema holiday = new HolidaySchema();
            holiday.id = event.getId();
            holiday.name = event.getTitle();
            holiday.holidayMillis = TimeUtils.getCalendarFromJulianDay(event.getEx().getStartJulianDay(),
                    TimeZone.getTimeZone("UTC")).getTimeInMillis();
            Utils.viewHolidayDetail(context, holiday, String.valueOf(source));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getId()));
        intent.setPackage(context.getPackageName());
        if (event.getEventType() == 7) {
            // A birthday opens on the older details screen that hosts its fragment.
            intent.setClass(context, EventInfoActivityOld.class);
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimeMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTimeMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay());
        intent.putExtra(EXTRA_SOURCE, source);
        // the details screen picks its fragment by the type (a train has its own)
        intent.putExtra(com.android.calendar.event.EventInfoActivity.EXTRA_EVENT_TYPE, event.getEventType());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The details of an event by id: a message event's own detail screen, else the calendar's details screen. */
    public static void viewEventDetail(Context context, long eventId, int eventType) {
        Intent intent;
        if (com.miui.calendar.event.SmsEventDetailActivity.isSmsEventType(eventType) && eventType != 12) {
            intent = com.miui.calendar.event.SmsEventDetailActivity.createIntent(context, eventId, eventType);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
            intent.setPackage(context.getPackageName());
            intent.putExtra(com.android.calendar.event.EventInfoActivity.EXTRA_EVENT_TYPE, eventType);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
