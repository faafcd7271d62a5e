/*
 * Schedules and posts note reminders through the calendar alarm interface. getNextNotifyMillis
 * asks NotesRepo for notes around a given time and returns the earliest reminder strictly after
 * it, or -1. doNotify takes such a time, looks the notes up again and posts one notification for
 * each note whose repeat time matches it exactly. Each notification gets a done button from
 * addDoneAction, which broadcasts the note's instance id to NotesReceiver. Only
 * getNextNotifyMillis checks the notes preference and the user notice.
 */
package com.miui.calendar.global.notes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.annotation.RequiresApi;

import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.alerts.NotificationUtils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.settings.ChangeLanguageUtil;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.database.NotesInstance;
import com.miui.calendar.database.NotesRepo;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotesAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:NotesAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long notifyMillis) {
        // Note reminders count as on when the preference has never been written.
        boolean pref = GeneralPreferences.getSharedPreference(context, "calendar_notes",
                true);
        // -1 means no reminder. It is also what comes back when the preference is off or the
        // notice is not agreed, so callers cannot tell that case from having no notes.
        long notesTime = -1;

        if (pref && UserNoticeUtil.isUserNoticeAgreed(context)) {
            NotesRepo instance = NotesRepo.getInstance(context);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(notifyMillis);
            List<NotesInstance> notesForAlert = instance.getNotesForAlert(calendar);
            if (notesForAlert != null && notesForAlert.size() > 0) {
                notesTime = -1;
                // Pick the earliest reminder strictly after the given time
                for (NotesInstance note : notesForAlert) {
                    long time = note.getRepeatTime().getTime();
                    // Example: notifyMillis 1000 with repeat times 900, 1500 and 1200. 900 is
                    // skipped as not later, 1500 is taken, then 1200 replaces it as smaller, so
                    // 1200 is returned. A note exactly at notifyMillis is skipped.
                    if (time > notifyMillis && (notesTime == -1 || time < notesTime)) {
                        notesTime = time;
                    }
                }
            }
            if (notesTime > 0) {
                Calendar calendarxx = Calendar.getInstance();
                calendarxx.setTimeInMillis(notesTime);
                Logger.d("DevNotes", "Notes reminders: " + calendarxx.getTime().toString());
                Logger.d(TAG, "notes has reminders");
            } else {
                Logger.d(TAG, "no upcoming reminder for notes");
            }
        }
        return notesTime;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void doNotify(Context context, long notesTime) {
        NotesRepo instance = NotesRepo.getInstance(context);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(notesTime);
        List<NotesInstance> notesForAlert = instance.getNotesForAlert(instance2);
        for (NotesInstance notesInstance : notesForAlert) {
            String content = "";
            boolean shouldNotify = false;
            // A note is shown only if its repeat time equals notesTime to the millisecond, so a
            // rounded or shifted time posts nothing.
            if (notesInstance.getRepeatTime().getTime() == notesTime) {
                shouldNotify = true;
                content = notesInstance.getTaskName();
            }
            if (shouldNotify) {
                Locale locale;
                // In the India region the time is formatted in English whatever the device locale
                // is.
                if (GlobalUtils.checkIfIndiaRegion()) {
                    locale = Locale.ENGLISH;
                } else {
                    locale = Locale.getDefault();
                }
                // The pattern follows the device's 12/24-hour setting and comes from string
                // resources.
                String dateFormat = context.getString(
                        DateFormat.is24HourFormat(context) ? R.string.twenty_four_hour_time_format : R.string.twelve_hour_time_format
                );
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
                // The instance id, narrowed to int, is both the notification id and the done
                // action's request code, so a second alert for the same note replaces the first.
                int id = (int) notesInstance.getId();
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(notesTime);
                Intent intent = new Intent(context, AllInOneActivity.class);
                // Request code 0 is shared by every note, so all notifications share one
                // PendingIntent that opens the home activity.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder channel = NotificationUtils.makeNotificationBuilder(context, context.getString(R.string.notes_reminders_channel));

                // The done action has to go onto the builder before build() below.
                addDoneAction(channel, context, id);

                Notification notification = channel.setContentTitle(content)
                        .setContentText(sdf.format(new Date(notesTime)))
                        .setSmallIcon(R.drawable.stat_notify_calendar)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setSound(AlertUtils.getNotificationRingtone(context))
                        .build();
                // If posting fails for one note, the error is printed and the loop goes on to the
                // remaining notes.
                try {
                    manager.notify(id, notification);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }


    /**
     * Request code id gives each note its own broadcast PendingIntent, and FLAG_UPDATE_CURRENT
     * refreshes the extras when the same note alerts again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addDoneAction(Notification.Builder builder, Context context, int id) {
        Context context2;
        String stringDone;
        // In the India region the label is read through a language context from
        // ChangeLanguageUtil.
        if (GlobalUtils.checkIfIndiaRegion()) {
            context2 = ChangeLanguageUtil.getLanguageContext(context);
        } else {
            context2 = context;
        }
        stringDone = context2.getResources().getString(R.string.greeting_success_text);
        Intent intent = new Intent(context, NotesReceiver.class);
        intent.setAction("com.xiaomi.calendar.action.NOTES_NOTIFICATION");
        intent.putExtra("notes_instance_id", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 26 and later use the Icon-based Action builder, and older releases use the
        // resource-id addAction.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.note_action_done), stringDone, pendingIntent).build());
        } else {
            builder.addAction(R.drawable.note_action_done, stringDone, pendingIntent);
        }
    }
}
