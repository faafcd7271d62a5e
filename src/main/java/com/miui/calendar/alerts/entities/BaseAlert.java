package com.miui.calendar.alerts.entities;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.android.calendar.alerts.AlertActivity;
import com.android.calendar.alerts.AlertItem;
import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.alerts.DismissAlarmsService;
import com.android.calendar.common.event.schema.Event;

/**
 * One reminder about one occurrence of an event: what its notification says and the intents it carries. The
 * notification id follows AlertItem's rule (event id and begin), so the same occurrence keeps one notification.
 */
public abstract class BaseAlert<E extends Event> {
    private E mEvent;
    private String mEventTitle;
    private String mEventDescription;
    private long mAlertAt;
    private long mBeginAt;
    private long mEndAt;
    private boolean mAllDay;
    private int mEventState;

    public E getEvent() {
        return mEvent;
    }

    public void setEvent(E event) {
        mEvent = event;
    }

    public String getEventTitle() {
        return mEventTitle;
    }

    public void setEventTitle(String eventTitle) {
        mEventTitle = eventTitle;
    }

    public void setEventDescription(String eventDescription) {
        mEventDescription = eventDescription;
    }

    public void setAlertAt(long alertAt) {
        mAlertAt = alertAt;
    }

    public long getBeginAt() {
        return mBeginAt;
    }

    public void setBeginAt(long beginAt) {
        mBeginAt = beginAt;
    }

    public void setEndAt(long endAt) {
        mEndAt = endAt;
    }

    public void setAllDay(boolean allDay) {
        mAllDay = allDay;
    }

    public void setEventState(int eventState) {
        mEventState = eventState;
    }

    public int getNotificationId() {
        return toAlertItem().getNotificationId();
    }

    /** The description the factory gave, else the date (and location) line of event reminders. */
    public String getSummaryText(Context context) {
        if (!TextUtils.isEmpty(mEventDescription)) {
            return mEventDescription;
        }
        return AlertUtils.getSummaryText(context, toAlertItem());
    }

    /** Whether this reminder rings as an alarm; only events with their alarm switch on do. */
    public boolean isNeedAlarm(Context context) {
        return false;
    }

    public PendingIntent getFullscreenIntent(Context context) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("miui.intent.extra_calendar_reminder_alarm_alert", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the event. With dismiss the notification goes away on the click; an alarm's stays until it is closed.
     */
    public PendingIntent getContentIntent(Context context, boolean dismiss) {
        return dismissIntent(context, "com.android.calendar.CLICK", true, dismiss);
    }

    /**
     * Dismisses the notification without opening the event: on the swipe (isDelete) or through the alarm's close
     * action (isCloseAlarm), each its own intent.
     */
    public PendingIntent getDeleteIntent(Context context, boolean isDelete, boolean isCloseAlarm) {
        return dismissIntent(context, isCloseAlarm ? "com.android.calendar.CLOSE_ALARM" : "com.android.calendar.DELETE",
                false, true);
    }

    private PendingIntent dismissIntent(Context context, String action, boolean showEvent, boolean dismiss) {
        Intent intent = new Intent(context, DismissAlarmsService.class);
        intent.setAction(action);
        intent.putExtras(toBundle());
        intent.putExtra(AlertUtils.SHOW_EVENT_KEY, showEvent);
        intent.putExtra(AlertUtils.NOTIFICATION_ID_KEY, dismiss ? getNotificationId() : -1);
        Uri.Builder data = CalendarContract.Events.CONTENT_URI.buildUpon();
        ContentUris.appendId(data, eventId());
        ContentUris.appendId(data, mBeginAt);
        intent.setData(data.build());
        return PendingIntent.getService(context, getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The occurrence as the dismiss and boost receivers read it back. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong(AlertUtils.EVENT_ID_KEY, eventId());
        bundle.putLong(AlertUtils.EVENT_START_KEY, mBeginAt);
        bundle.putLong(AlertUtils.EVENT_END_KEY, mEndAt);
        bundle.putInt(AlertUtils.HAS_EP_KEY, mEvent == null ? 0 : mEvent.getEventType());
        bundle.putInt(AlertUtils.NOTIFICATION_ID_KEY, getNotificationId());
        return bundle;
    }

    private long eventId() {
        return mEvent == null ? 0 : mEvent.getId();
    }

    private AlertItem toAlertItem() {
        AlertItem item = new AlertItem();
        item.eventId = eventId();
        item.begin = mBeginAt;
        item.end = mEndAt;
        item.eventType = mEvent == null ? 0 : mEvent.getEventType();
        item.title = mEventTitle;
        item.allDay = mAllDay;
        item.location = mEvent == null ? null : mEvent.getLocation();
        return item;
    }
}
