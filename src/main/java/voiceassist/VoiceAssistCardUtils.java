/*
 * Boosts the voice assistant's performance around a calendar alert by calling its content
 * provider. setPerformanceBoostLater either sets an alarm for one minute before the alert begins,
 * aimed at VoiceAssistCardReceiver and carrying the alert's bundle, or calls
 * callBoostCardFromAssist at once when under a minute remains. callBoostCardFromAssist calls the
 * provider only when the device, permission and assistant metadata checks pass and a notification
 * with the alert's id is still showing. Alarms use the notification id as request code, so
 * cancelBoostAlarm with that id matches them.
 */
package voiceassist;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.android.calendar.alerts.VoiceAssistCardReceiver;
import com.android.calendar.common.Utils;
import com.miui.calendar.alerts.entities.BaseAlert;
import com.miui.calendar.util.Logger;

public abstract class VoiceAssistCardUtils {

    /**
     * Target of ContentResolver.call; the method string "performance_boost" picks the operation on
     * this provider.
     */
    private static final Uri providerUri = Uri.parse("content://com.miui.voiceassist.xiaoai.manager.provider");

    /**
     * 对应的通知仍在显示时，调用语音助手的性能加速
     *
     * @param context
     * @param alert
     */
    public static void callBoostCardFromAssist(Context context, BaseAlert alert) {
        if (alert == null) {
            Logger.debug("VoiceAssistCardUtils", "callBoostCardFromAssist: alert is null");
            return;
        }

        if (!Utils.isDeviceSupported()) {
            Logger.debug("VoiceAssistCardUtils", "device not support");
            return;
        }

        if (!Utils.hasFocusNotificationPermission(context)) {
            Logger.debug("VoiceAssistCardUtils", "callBoostCardFromAssist：focus notification permission denied");
            return;
        }
        // Requires the assistant package to declare boost support in its manifest metadata; see
        // isSupportBoostNotification.
        if (!isSupportBoostNotification(context)) {
            Logger.debug("VoiceAssistCardUtils", "callBoostCardFromAssist：voice assist version not support");
            return;
        }

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager 为 null 时直接返回
        if (notificationManager == null) {
            Logger.warn("VoiceAssistCardUtils", "callBoostCardFromAssist: NotificationManager is null, skipping notification handling.");
            return;
        }

        StatusBarNotification[] activeNotifications;
        try {
            // getActiveNotifications lists only notifications this app has posted, so the search
            // below covers only the calendar's own alerts.
            activeNotifications = notificationManager.getActiveNotifications();
        } catch (Exception e) {
            Logger.error("VoiceAssistCardUtils", "callBoostCardFromAssist: Failed to get active notifications", e);
            return;
        }

        if (activeNotifications == null || activeNotifications.length == 0) {
            Logger.info("VoiceAssistCardUtils", "callBoostCardFromAssist: No active notifications found or unable to retrieve.");
            return;
        }
        // Compares ids only, not tags. The first match triggers the boost and returns, so the
        // provider is called at most once per invocation.
        for (StatusBarNotification activeNotification : activeNotifications) {
            if (activeNotification.getId() == alert.getNotificationId()) {
                Logger.debug("VoiceAssistCardUtils",
                        "callBoostCardFromAssist: call performance boost state: " + callPerformanceBoost(context.getContentResolver()));
                return;
            }
        }
    }

    /**
     * Returns true whenever the call completes without throwing, even if the provider returns a
     * null Bundle. It returns false on any exception. The extras Bundle is empty.
     */
    public static boolean callPerformanceBoost(ContentResolver contentResolver) {
        try {
            Logger.debug("VoiceAssistCardUtils", "try to call PerformanceBoost");
            Bundle extras = new Bundle();
            Bundle call = contentResolver.call(providerUri, "performance_boost", null, extras);
            Logger.debug("VoiceAssistCardUtils", "PerformanceBoost calling result: " + call);
            return true;
        } catch (SecurityException e) {
            Log.e("VoiceAssistCardUtils", "Security Exception PerformanceBoost", e);
            return false;
        } catch (Exception e2) {
            Log.e("VoiceAssistCardUtils", "PerformanceBoost 调用失败", e2);
            return false;
        }
    }

    /**
     * Builds a PendingIntent with the same receiver, action and request code that
     * createBoostPendingIntent uses. Extras play no part in PendingIntent matching, so this
     * cancels the alarm set for the alert whose notification id equals requestCode.
     */
    public static void cancelBoostAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, com.android.calendar.alerts.VoiceAssistCardReceiver.class);
        intent.setAction("com.android.calendar.PERFORMANCE_BOOST");
        PendingIntent pIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        alarmManager.cancel(pIntent);
    }

    /**
     * The request code is the notification id, so alerts with different ids get separate alarms. A
     * later alert with the same id reuses the PendingIntent, and FLAG_UPDATE_CURRENT replaces its
     * extras.
     */
    private static PendingIntent createBoostPendingIntent(Context context, BaseAlert alert) {
        Intent intent = new Intent(context, com.android.calendar.alerts.VoiceAssistCardReceiver.class);
        intent.setAction("com.android.calendar.PERFORMANCE_BOOST");
        intent.putExtras(alert.toBundle());
        return PendingIntent.getBroadcast(context, alert.getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns true only if the assistant package is installed and its metadata sets
     * performance_boost_notification to true. A missing package throws, and the catch turns that
     * into false.
     */
    private static boolean isSupportBoostNotification(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.miui.voiceassist", PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("performance_boost_notification", false);
        } catch (Exception e) {
            Logger.error("VoiceAssistCardUtils", "isSupportBoostNotification: ", e);
            return false;
        }
    }

    /**
     * 在事件开始前 1 分钟触发性能加速；不足 1 分钟时立即触发
     *
     * @param context
     * @param alert
     */
    public static void setPerformanceBoostLater(Context context, BaseAlert alert) {
        Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: ");
        if (alert == null) {
            return;
        }
        if (!isSupportBoostNotification(context)) {
            Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater：voice assist version not support");
            return;
        }
        long beginTime = alert.getBeginAt();
        long currentTime = System.currentTimeMillis();
        // The difference is in milliseconds, as the 60000 threshold shows. The clock is read a
        // second time, so the logged currentTime can differ slightly from the value used here.
        long timeSeconds = beginTime - System.currentTimeMillis();
        Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: timeSeconds = " + timeSeconds + " , currentTime = " + currentTime);
        // An alert that has already begun gets no boost at all.
        if (timeSeconds <= 0) {
            Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: 时间差值<=0，直接返回，timeSeconds = " + timeSeconds);
            return;
        }

        // For example, a begin time 300000 ms away exceeds 60000, so the alarm is set for
        // beginTime minus 60000, four minutes from now. A begin time 30000 ms away takes the else
        // branch and boosts at once.
        if (timeSeconds > 60000) { // 大于1分钟，在开始前60s设置闹钟
            long wakeupTime = beginTime - 60000;
            Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: the card will be triggered 1 minutes later" + wakeupTime);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // With no AlarmManager, nothing is scheduled and no immediate boost is made either.
            if (alarmManager != null) {
                // RTC alarms fire by wall-clock time and do not wake a sleeping device. The
                // broadcast goes to VoiceAssistCardReceiver.
                AlarmScheduler.setAlarm(context, alarmManager, AlarmManager.RTC,
                        wakeupTime, createBoostPendingIntent(context, alert));
                Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: set alarm success" + wakeupTime);
            }
        } else {
            Logger.debug("VoiceAssistCardUtils", "setPerformanceBoostLater: time < 1 minute");
            // The immediate path still needs the alert's notification to be showing, so a boost
            // made this close to the start can be skipped.
            callBoostCardFromAssist(context, alert);
        }
    }
}
