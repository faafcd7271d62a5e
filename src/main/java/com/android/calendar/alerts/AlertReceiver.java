package com.android.calendar.alerts;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.settings.SettingUtils;
import com.miui.calendar.alerts.CalendarNotificationPoster;
import com.miui.calendar.alerts.adapters.AgendaNotificationAdapter;
import com.miui.calendar.alerts.adapters.BaseNotificationAdapter;
import com.miui.calendar.alerts.adapters.BirthdayNotificationAdapter;
import com.miui.calendar.alerts.entities.AgendaAlert;
import com.miui.calendar.alerts.entities.BaseAlert;
import com.miui.calendar.alerts.entities.BirthdayAlert;

import voiceassist.VoiceAssistCardUtils;

/**
 * Posts the reminders of stored events when the calendar provider's EVENT_REMINDER alarm fires
 * (data content://com.android.calendar/<alarm time>): one notification for each instance whose
 * begin minus a reminder's minutes is that time, built by the agenda or birthday notification
 * adapter (an alarm-style reminder, or any in pop-up mode, rings as an alarm); none while event reminders are off.
 * Also handles the floating alarm's exit (com.android.calendar.STOP_ALARM_RINGTONE), after which the next alarm
 * opens the alert screen again.
 */
public class AlertReceiver extends BroadcastReceiver {
    private static final long WEEK = 7 * 86400000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.calendar.STOP_ALARM_RINGTONE".equals(intent.getAction())) {
            AlarmKlaxon.setAlertActivityRunning(false);
        } else if (CalendarContract.ACTION_EVENT_REMINDER.equals(intent.getAction()) && intent.getData() != null
                && SettingUtils.isReminder(context)) {
            postReminders(context, ContentUris.parseId(intent.getData()));
        }
    }

    private static void postReminders(Context context, long alarmTime) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, alarmTime);
        ContentUris.appendId(builder, alarmTime + WEEK);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.HAS_EXTENDED_PROPERTIES};
        try (Cursor c = context.getContentResolver().query(builder.build(), projection,
                CalendarContract.Instances.HAS_ALARM + "=1", null, null)) {
            while (c != null && c.moveToNext()) {
                int method = dueMethod(context, c.getLong(0), c.getLong(1), alarmTime);
                // the event's type (3 credit, 6 third party, 7 birthday, 8 anniversary, 9 countdown, ...) as the
                // editor stores it; the click opens what the type shows it in (AlertUtils.buildEventViewIntent)
                int type = c.getInt(6);
                // anniversaries and countdowns are reminded by their own alarms (AnniversaryAlarm, CountdownAlarm)
                if (method >= 0 && type != 8 && type != 9) {
                    Event event = type == 7 ? Event.createEventByType(7) : new AgendaEvent();
                    event.setId(c.getLong(0));
                    event.setEventType(type);
                    event.setLocation(c.getString(5));
                    if (event instanceof AgendaEvent) {
                        ((AgendaEvent) event).setNeedAlarm(method == CalendarContract.Reminders.METHOD_ALARM);
                    }
                    post(context, event, c.getLong(1), c.getLong(2), c.getString(3), c.getInt(4) != 0);
                }
            }
        }
    }

    /** The method of the event's reminder due at the alarm time, or -1 when none is. */
    private static int dueMethod(Context context, long eventId, long begin, long alarmTime) {
        try (Cursor r = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, null)) {
            while (r != null && r.moveToNext()) {
                if (begin - r.getLong(0) * 60000L == alarmTime) {
                    return r.getInt(1);
                }
            }
        }
        return -1;
    }

    /** A birthday through its adapter, any other event through the agenda one; both sound and float as set. */
    private static void post(Context context, Event event, long begin, long end, String title, boolean allDay) {
        BaseAlert<?> alert;
        BaseNotificationAdapter<?> adapter;
        if (event instanceof AgendaEvent) {
            AgendaAlert agendaAlert = new AgendaAlert();
            agendaAlert.setEvent((AgendaEvent) event);
            alert = agendaAlert;
            adapter = new AgendaNotificationAdapter(context, agendaAlert);
        } else {
            BirthdayAlert birthdayAlert = new BirthdayAlert();
            birthdayAlert.setEvent(event);
            alert = birthdayAlert;
            adapter = new BirthdayNotificationAdapter(context, birthdayAlert);
        }
        alert.setEventTitle(title);
        alert.setBeginAt(begin);
        alert.setEndAt(end);
        alert.setAlertAt(System.currentTimeMillis());
        alert.setAllDay(allDay);
        adapter.setActionType(BaseNotificationAdapter.ACTION_TYPE_REMIND_LATER);
        CalendarNotificationPoster.post(context, adapter.getNotification());
        // the voice assistant's boost a minute before the event, while this reminder still shows
        VoiceAssistCardUtils.setPerformanceBoostLater(context, alert);
    }
}
