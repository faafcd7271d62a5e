package com.miui.calendar.alerts.adapters;

import android.content.Context;

import com.miui.calendar.alerts.CalendarNotification;
import com.miui.calendar.alerts.entities.CountdownAlert;

/**
 * Countdown alerts add nothing of their own, so every notification setting comes from the base
 * adapter.
 */
public class CountdownNotificationAdapter extends BaseNotificationAdapter<CountdownAlert> {

  public CountdownNotificationAdapter(Context context, CountdownAlert alert) {
    super(context, alert);
  }

  /**
   * This only delegates, so countdown notifications follow the base title, action-type and intent
   * rules unchanged.
   */
  @Override
  protected void configBuild(CalendarNotification.Builder builder) {
    super.configBuild(builder);
  }
}
