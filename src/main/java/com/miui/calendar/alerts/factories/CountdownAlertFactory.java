/*
 * Builds countdown alerts for a given instant by loading countdown events and keeping only those
 * due at exactly that millisecond, either on their next countdown time or, if the event has the
 * three-day reminder on, on their next three-days-before time. getAlerts scans every loaded event,
 * while getAlert checks a single event looked up by id. needAlert and getTitle apply the same two
 * checks in the same order, so toAlert always picks the matching title variant.
 */
package com.miui.calendar.alerts.factories;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.calendar.common.event.loader.CountdownEventLoader;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.android.calendar.countdown.CountdownHelper;
import com.miui.calendar.alerts.entities.CountdownAlert;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CountdownAlertFactory extends BaseAlertFactory<CountdownAlert, Long> {
    public CountdownAlertFactory(Context context) {
        super(context);
    }

    /**
     * Per the annotation this runs off the main thread, since it loads all countdown events; the
     * result is empty when none are due.
     */
    @WorkerThread
    @Override
    public List<CountdownAlert> getAlerts(Long time) {
        List<CountdownAlert> alerts = new LinkedList<>();
        List<CountdownEvent> countdownEvents = CountdownEventLoader.load(getAppContext());
        for (CountdownEvent countdownEvent : countdownEvents) {
            if (needAlert(countdownEvent, time)) {
                alerts.add(toAlert(countdownEvent, time));
            }
        }
        return alerts;
    }

    private boolean needAlert(CountdownEvent countdownEvent, long time) {
        if (countdownEvent == null) {
            return false;
        }
        // The match is exact equality, so a time even one millisecond off the computed countdown
        // time yields no alert; the three-day check runs only when the first fails.
        if (countdownEvent.calNextCountdownTime(time) == time) {
            return true;
        } else if (countdownEvent.isReminderBefore3Day() && countdownEvent.calNextCountdownBefore3DayTime(time) == time) {
            return true;
        }
        return false;
    }

    private String getTitle(CountdownEvent countdownEvent, long time) {
        if (countdownEvent.calNextCountdownTime(time) == time) {
            return CountdownHelper.getNotifyTitle(getAppContext(), countdownEvent, false);
        } else if (countdownEvent.isReminderBefore3Day() && countdownEvent.calNextCountdownBefore3DayTime(time) == time) {
            return CountdownHelper.getNotifyTitle(getAppContext(), countdownEvent, true);
        } else {
            // Only reached when neither check matches; toAlert then replaces the empty title with
            // the no-title label.
            return "";
        }
    }


    private CountdownAlert toAlert(CountdownEvent countdownEvent, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        CountdownAlert alert = new CountdownAlert();
        String title = getTitle(countdownEvent, time);
        alert.setEventTitle(title);
        if (TextUtils.isEmpty(alert.getEventTitle())) {
            alert.setEventTitle(getAppContext().getString(R.string.no_title_label));
        }
        alert.setEvent(countdownEvent);
        // Alert, begin and end times all use the event's own time, and the alert is marked all-day
        // with state 0, whatever time was passed in.
        alert.setAlertAt(countdownEvent.getTimeMillis());
        alert.setAllDay(true);
        alert.setEventState(0);
        alert.setBeginAt(countdownEvent.getTimeMillis());
        alert.setEndAt(countdownEvent.getTimeMillis());
        // The calendar built from time, not the event's time, drives the notification text.
        alert.setEventDescription(countdownEvent.getNotifyText(getAppContext(), calendar));

        return alert;
    }

    public CountdownAlert getAlert(int id, long time) {
        // If no event is loaded for the id and null comes back, needAlert returns false and
        // getAlert returns null.
        CountdownEvent countdownEvent = CountdownEventLoader.load(getAppContext(), id);
        if (needAlert(countdownEvent, time)) {
            return toAlert(countdownEvent, time);
        }
        return null;
    }
}
