package com.miui.calendar.alerts.adapters;

import android.content.Context;

import com.miui.calendar.alerts.CalendarNotification;
import com.miui.calendar.alerts.entities.BirthdayAlert;

/**
 * Birthday alerts add nothing of their own, so every notification setting comes from the base
 * adapter.
 */
public class BirthdayNotificationAdapter extends BaseNotificationAdapter<BirthdayAlert> {

  public BirthdayNotificationAdapter(Context context, BirthdayAlert alert) {
    super(context, alert);
  }

  /**
   * This only delegates, so birthday notifications follow the base title, action-type and intent
   * rules unchanged.
   */
  @Override
  protected void configBuild(CalendarNotification.Builder builder) {
    super.configBuild(builder);
  }
}
