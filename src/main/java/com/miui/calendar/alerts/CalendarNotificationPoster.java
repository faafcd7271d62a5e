/*
 * Builds one notification from a CalendarNotification and posts it under that object's
 * notification id, so posting again with the same id replaces the shown one. The builder takes the
 * text, icon and intents, and the flags for cards that can't be cleared and for alarms are set on
 * the built Notification.
 */
package com.miui.calendar.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;

import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.alerts.NotificationUtils;

/**
 * Posts a CalendarNotification on the calendar's reminder channel: a cancellable one goes away on its click, one
 * that can't be cancelled (an alarm) stays until its close action; an alarm also opens the alert screen.
 */
public class CalendarNotificationPoster {
    private CalendarNotificationPoster() {
    }

    public static void post(Context context, CalendarNotification n) {
        Notification.Builder builder = NotificationUtils.makeNotificationBuilder(context)
                .setContentTitle(n.getContentTitle())
                .setContentText(n.getContentText())
                .setSmallIcon(n.getSmallIcon())
                .setContentIntent(n.getContentIntent())
                .setDeleteIntent(n.getDeleteIntent())
                .setAutoCancel(n.canCancel())
                .setShowWhen(true);
        // The full-screen intent is optional; the true argument asks for it to be treated as high
        // priority.
        if (n.getFullscreenIntent() != null) {
            builder.setFullScreenIntent(n.getFullscreenIntent(), true);
        }
        CalendarNotification.Action action = n.getAction();
        if (action != null) {
            // An action icon of 0 means no resource, so the notification's small icon is used
            // instead.
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.getIcon() != 0 ? action.getIcon() : n.getSmallIcon()), action.getTitle(), action.getPendingIntent())
                    .build());
        }
        Notification notification = builder.build();
        if (!n.canCancel()) {
            // FLAG_NO_CLEAR keeps a card that can't be cancelled from being removed by a
            // clear-all.
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        if (n.isAlarm()) {
            // An ongoing alarm can't be swiped away, so only its close action or delete intent
            // ends it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            AlertUtils.setMiuiNotificationExitFloatingIntent(notification, context);
        }
        context.getSystemService(NotificationManager.class).notify(n.getNotificationId(), notification);
    }
}
