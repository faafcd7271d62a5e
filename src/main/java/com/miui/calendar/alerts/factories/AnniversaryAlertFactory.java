/*
 * Builds anniversary alerts that are due at one exact query time. getAlerts loads every
 * anniversary event and keeps each one needAlert accepts; getAlert does the same for a single
 * event id and returns null when it is not due. An event is due when its next anniversary time
 * equals the query time, or when it has the three-day-early reminder and the early reminder time
 * equals it. toAlert turns a due event into an all-day alert whose title comes from getTitle,
 * which repeats the same two checks.
 */
package com.miui.calendar.alerts.factories;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.calendar.anniversary.AnniversaryHelper;
import com.android.calendar.common.event.loader.AnniversaryEventLoader;
import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.miui.calendar.alerts.entities.AnniversaryAlert;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AnniversaryAlertFactory extends
        BaseAlertFactory<AnniversaryAlert, Long> {

  public AnniversaryAlertFactory(Context context) {
    super(context);
  }

  @WorkerThread
  @Override
  public List<AnniversaryAlert> getAlerts(Long queryTime) {
    // Returns an empty list, not null, when there are no events or none is due.
    List<AnniversaryAlert> alerts = new LinkedList<>();
    List<AnniversaryEvent> events = AnniversaryEventLoader.load(getAppContext());
    for (AnniversaryEvent event : events) {
      if (needAlert(event, queryTime)) {
        alerts.add(toAlert(event, queryTime));
      }
    }
    return alerts;
  }

  private boolean needAlert(AnniversaryEvent event, long queryTime) {
    if (null == event) {
      return false;
    }
    // Exact equality: a query time even one millisecond off the computed anniversary time does not
    // match.
    if (event.calNextAnniversaryTime(queryTime) == queryTime) {
      return true;
    }
    return event.isReminderBefore3Day() && event.calNextAnniversaryBefore3DayTime(queryTime)
      == queryTime;

  }

  /**
   * Mirrors needAlert's two checks; the last argument is true only for the three-day-early case,
   * and an empty string comes back when neither matches.
   */
  private String getTitle(AnniversaryEvent event, long queryTime) {
    if (event.calNextAnniversaryTime(queryTime) == queryTime) {
      return AnniversaryHelper.getNotifyTitle(getAppContext(), event, queryTime, false);
    } else if (event.isReminderBefore3Day()
      && event.calNextAnniversaryBefore3DayTime(queryTime) == queryTime) {
      return AnniversaryHelper.getNotifyTitle(getAppContext(), event, queryTime, true);
    }
    return "";
  }

  private AnniversaryAlert toAlert(AnniversaryEvent event, long queryTime) {
    AnniversaryAlert alert = new AnniversaryAlert();
    alert.setEventTitle(getTitle(event, queryTime));
    Calendar queryDate = Calendar.getInstance();
    queryDate.setTimeInMillis(queryTime);
    // An empty title from getTitle is replaced by the no-title label, so the alert never has an
    // empty title.
    if (TextUtils.isEmpty(alert.getEventTitle())) {
      String title = getAppContext().getString(R.string.no_title_label);
      alert.setEventTitle(title);
    }
    alert.setEvent(event);
    // Alert, begin and end times all use the event's own time, not the query time.
    alert.setAlertAt(event.getTimeMillis());
    alert.setAllDay(true);
    alert.setEventState(0);
    alert.setBeginAt(event.getTimeMillis());
    alert.setEndAt(event.getTimeMillis());
    alert.setEventDescription(event.getNotifyText(getAppContext()));
    return alert;
  }

  public AnniversaryAlert getAlert(int eventId, long queryTime) {
    // A null event fails needAlert, so an unknown id yields null rather than an alert.
    AnniversaryEvent event = AnniversaryEventLoader.load(getAppContext(), eventId);
    return needAlert(event, queryTime) ? toAlert(event, queryTime) : null;
  }
}
