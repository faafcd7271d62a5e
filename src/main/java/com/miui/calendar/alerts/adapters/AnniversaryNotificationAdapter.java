/*
 * Binds an anniversary alert to the shared notification setup; configBuild only delegates to the
 * base, so title, text, sound and intents come from the base branches unchanged.
 */
package com.miui.calendar.alerts.adapters;

import android.content.Context;

import com.miui.calendar.alerts.CalendarNotification;
import com.miui.calendar.alerts.entities.AnniversaryAlert;

public class AnniversaryNotificationAdapter extends BaseNotificationAdapter<AnniversaryAlert> {

  public AnniversaryNotificationAdapter(Context context, AnniversaryAlert alert) {
    super(context, alert);
  }

  @Override
  protected void configBuild(CalendarNotification.Builder builder) {
    super.configBuild(builder);
  }
}
