/*
 * Schedules and posts period-tracker reminder notifications from the first predicted period's
 * start and end times. getNextNotifyMillis runs only when the tracker card preference, the
 * user-notice agreement and at least one of the two reminder switches allow it. It turns the
 * prediction into up to three candidate times and returns the earliest one after now, or -1.
 * doNotify recomputes the same three times from a fresh prediction and posts a notification only
 * when now equals one of them exactly, so both methods must derive times through the same helpers.
 * The title and text depend on which reminder matched, and the tap target depends on agreement and
 * onboarding state.
 */
package com.miui.calendar.menstruation.alarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.alerts.NotificationUtils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.settings.ChangeLanguageUtil;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.menstruation.repository.PeriodCalenderBiz;
import com.miui.calendar.menstruation.ui.MenstruationMonthActivity;
import com.miui.calendar.menstruation.ui.MenstruationOnBoardingActivity;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenstruationAlarm implements CalendarAlarmInterface {
    private static final String TAG = "MenstruationAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long now) {
        // All three switches default to false, so nothing is scheduled until the card and at least
        // one reminder are turned on.
        boolean isOn = GeneralPreferences.getSharedPreference(context, "key_show_p_tracker_card", false);
        boolean isReadyOn = GeneralPreferences.getSharedPreference(context, "menstrual_ready_reminder", false);
        boolean isRemindOn = GeneralPreferences.getSharedPreference(context, "menstrual_reminder", false);

        if (isOn && UserNoticeUtil.isUserNoticeAgreed(context) && (isReadyOn || isRemindOn)) {
            PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(context);
            // Index 0 holds the predicted start and index 1 the predicted end. A value of zero or
            // less in either one skips scheduling and the method falls through to -1.
            long[] predictTimes = periodCalenderBiz.getEffectiveFirstPredictTimes();
            long startTime = predictTimes[0];
            long endTime = predictTimes[1];
            if (startTime > 0 && endTime > 0) {
                List<Long> list = new ArrayList<Long>();
                // The ready switch adds one candidate and the remind switch adds two, so the list
                // holds one to three times.
                if (isReadyOn) {
                    list.add(getReadyReminder(startTime));
                }
                if (isRemindOn) {
                    list.add(getBeginReminder(startTime));
                    list.add(getEndReminder(endTime));
                }
                // -1 marks that no future time has been seen yet. Only times strictly after now
                // compete: with candidates 100, 400 and 900 and now at 300, 100 is skipped and min
                // ends at 400. If every candidate is at or before now, min stays -1.
                long min = -1;
                if (list.size() > 0) {
                    for (Long l : list) {
                        if (l > now) {
                            if (min == -1) {
                                min = l;
                            } else {
                                min = (l < min) ? l : min;
                            }
                        }
                    }
                }
                if (min > 0) {
                    Logger.d(TAG, "menstruation has reminders");
                } else {
                    Logger.d(TAG, "no reminder for menstruation");
                }
                return min;
            }
        }
        return -1;
    }

    /**
     * Moves two calendar days back and replaces only the hour, so minutes, seconds and
     * milliseconds carry over: a start at 08:30 on day D gives 10:30 on day D-2. The two helpers
     * below follow the same rule but move one day forward instead.
     */
    private long getReadyReminder(long startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        cal.add(Calendar.DATE, -2);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        return cal.getTimeInMillis();
    }

    private long getBeginReminder(long startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        return cal.getTimeInMillis();
    }

    /**
     * Keyed on the predicted end rather than the start, so this fires at hour 10 on the day after
     * the predicted end.
     */
    private long getEndReminder(long endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(endTime);
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        return cal.getTimeInMillis();
    }

    @Override
    @SuppressLint("NewApi")
    public void doNotify(Context context, long now) {
        // The prediction is read again rather than taken from scheduling; if it changed in
        // between, none of the times below may equal now, and nothing is posted.
        PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(context);
        long[] predictTimes = periodCalenderBiz.getEffectiveFirstPredictTimes();
        long startTime = predictTimes[0];
        long endTime = predictTimes[1];

        // Returns early only when both values are non-positive; if just one is, all three times
        // are still computed and compared.
        if(startTime <= 0 && endTime <= 0) {
            return;
        }

        long readyReminder = getReadyReminder(startTime);
        long beginReminder = getBeginReminder(startTime);
        long endReminder = getEndReminder(endTime);

        boolean isLaunch = false;
        String title = "";
        String content = "";

        // Strings come from a language-specific context in the India region and from the plain
        // context elsewhere. The builder, pending intent and ringtone still use the plain context.
        Context themeContext = context;

        if (GlobalUtils.checkIfIndiaRegion()) {
            themeContext = ChangeLanguageUtil.getLanguageContext(context);
        }

        // An exact millisecond match is required. The branches are checked in the order ready,
        // begin, end, so if two reminders compute to the same time only the first matching branch
        // runs.
        if (readyReminder == now) {
            isLaunch = true;
            // The format argument 2 is the same count of days that getReadyReminder subtracts.
            title = themeContext.getString(R.string.remind_menstruation_acquired_start, 2);
            content = themeContext.getString(R.string.subtitle_be_ready);
            MiStatHelper.recordCountEvent("ptracker_remind_notify");
        } else if (beginReminder == now) {
            isLaunch = true;
            title = themeContext.getString(R.string.remind_query_menstruation_start);
            content = themeContext.getString(R.string.subtitle_stick_record);
            MiStatHelper.recordCountEvent("ptracker_remind_record");
        } else if (endReminder == now) {
            isLaunch = true;
            title = themeContext.getString(R.string.remind_query_menstruation_end);
            content = themeContext.getString(R.string.subtitle_stick_record);
            MiStatHelper.recordCountEvent("ptracker_remind_record");
        }

        // Even when a reminder matched, nothing is posted outside the regions MenstruationUtils
        // accepts. The statistics event above has already been recorded by then.
        if (isLaunch && MenstruationUtils.checkForAvailableRegion()) {
            Logger.d(TAG, "doNotify()");
            NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);

            Intent intent;
            PendingIntent pendingIntent;
            // Without the user-notice agreement a tap opens the home activity; with the
            // prerequisite flag set it opens the month view; otherwise it opens onboarding.
            // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates any pending intent
            // already made for the same activity.
            if (!UserNoticeUtil.isUserNoticeAgreed(context)) {
                intent = new Intent(context, AllInOneActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (GeneralPreferences.getSharedPreference(context, "menstrual_prerequisite", false)) {
                intent = new Intent(context, MenstruationMonthActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intent = new Intent(context, MenstruationOnBoardingActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Notification baseNotification = NotificationUtils.makeNotificationBuilder(context, themeContext.getString(R.string.title_p_tracker))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.stat_notify_calendar)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSound(AlertUtils.getNotificationRingtone(context))
                    .build();
            // The fixed id 21 makes each new reminder replace one still showing instead of
            // stacking.
            nm.notify(21, baseNotification);
        }
    }
}
