package com.android.calendar.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.settings.SettingUtils;
import com.miui.calendar.alerts.entities.AgendaAlert;

import voiceassist.VoiceAssistCardUtils;

/**
 * Posts the reminders of stored events when the calendar provider's EVENT_REMINDER alarm fires
 * (data content://com.android.calendar/<alarm time>): one notification for each instance whose
 * begin minus a reminder's minutes is that time. Also handles the floating alarm's exit
 * (com.android.calendar.STOP_ALARM_RINGTONE), after which the next alarm opens the alert screen again.
 */
public class AlertReceiver extends BroadcastReceiver {
    private static final long WEEK = 7 * 86400000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.calendar.STOP_ALARM_RINGTONE".equals(intent.getAction())) {
            AlarmKlaxon.setAlertActivityRunning(false);
        } else if (CalendarContract.ACTION_EVENT_REMINDER.equals(intent.getAction()) && intent.getData() != null) {
            postReminders(context, ContentUris.parseId(intent.getData()));
        }
    }

    private static void postReminders(Context context, long alarmTime) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, alarmTime);
        ContentUris.appendId(builder, alarmTime + WEEK);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.EVENT_LOCATION};
        try (Cursor c = context.getContentResolver().query(builder.build(), projection,
                CalendarContract.Instances.HAS_ALARM + "=1", null, null)) {
            while (c != null && c.moveToNext()) {
                if (isDue(context, c.getLong(0), c.getLong(1), alarmTime)) {
                    AlertItem item = new AlertItem();
                    item.eventId = c.getLong(0);
                    item.begin = c.getLong(1);
                    item.end = c.getLong(2);
                    item.title = c.getString(3);
                    item.allDay = c.getInt(4) != 0;
                    item.location = c.getString(5);
                    post(context, item);
                }
            }
        }
    }

    private static boolean isDue(Context context, long eventId, long begin, long alarmTime) {
        try (Cursor r = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)}, null)) {
            while (r != null && r.moveToNext()) {
                if (begin - r.getLong(0) * 60000L == alarmTime) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void post(Context context, AlertItem item) {
        boolean isAlarm = SettingUtils.isReminderPopUp(context);
        String channelId = NotificationUtils.makeNotificationBuilder(context).build().getChannelId();
        Notification n = AlertUtils.makeNormalNotification(context, item, null, isAlarm);
        int flags = n.flags;
        n = Notification.Builder.recoverBuilder(context, n).setChannelId(channelId).build();
        n.flags |= flags;
        context.getSystemService(NotificationManager.class).notify(item.getNotificationId(), n);
        // the voice assistant's boost a minute before the event, while this reminder still shows
        AgendaEvent event = new AgendaEvent();
        event.setId(item.eventId);
        AgendaAlert alert = new AgendaAlert();
        alert.setEvent(event);
        alert.setBeginAt(item.begin);
        alert.setEndAt(item.end);
        VoiceAssistCardUtils.setPerformanceBoostLater(context, alert);
    }
}
