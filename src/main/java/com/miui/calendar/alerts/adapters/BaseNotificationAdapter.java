/*
 * Turns one alert into a CalendarNotification by filling a builder: getNotification creates the
 * builder, runs configBuild on it, then builds. configBuild sets the title and text, preferring
 * the caller's overrides and falling back to the alert's own values. It then picks one of three
 * setups from the action type and the alarm or pop-up settings. The alarm setup is full-screen,
 * cannot be cancelled and has a close action; the remind-later setup rings, vibrates and floats;
 * any other action type gives a silent one. The action type and content overrides are read only
 * when getNotification runs, so set them before calling it.
 */
package com.miui.calendar.alerts.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.android.calendar.alerts.AlertUtils;
import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.settings.SettingUtils;
import com.miui.calendar.alerts.CalendarNotification;
import com.miui.calendar.alerts.CalendarNotification.Builder;
import com.miui.calendar.alerts.entities.BaseAlert;
import com.xiaomi.calendar.R;

public abstract class BaseNotificationAdapter<T extends BaseAlert<? extends Event>> {

  public static final int ACTION_TYPE_NONE = 0;

  public static final int ACTION_TYPE_REMIND_LATER = 1;

  protected T mAlert;
  /**
   * Float timeout in milliseconds: 10 * 1000 = 10000, i.e. 10 seconds, applied only in the
   * remind-later setup.
   */
  public static final int DEFAULT_FLOAT_TIME = 10 * 1000;
  private Context mAppContext;
  /**
   * Defaults to none, so unless setActionType(ACTION_TYPE_REMIND_LATER) is called, configBuild
   * always takes the silent configOtherBuild path.
   */
  private int mActionType = ACTION_TYPE_NONE;

  /**
   * Optional overrides; a null or empty value makes configBuild use the alert's event title or
   * summary text instead.
   */
  private String mContentTitle;
  private String mContentText;

  public BaseNotificationAdapter(Context context, T alert) {
    this.mAlert = alert;
    // Only the application context is kept, and every settings lookup and intent below is built
    // from it.
    this.mAppContext = context.getApplicationContext();
  }

  public CalendarNotification getNotification() {
    Builder builder = new CalendarNotification.Builder();
    configBuild(builder);
    return builder.build();
  }

  protected void configBuild(Builder builder) {
    builder.contentTitle(TextUtils.isEmpty(mContentTitle) ? mAlert.getEventTitle() : mContentTitle);
    builder.contentText(TextUtils.isEmpty(mContentText) ?
            mAlert.getSummaryText(mAppContext) : mContentText);
    // Example: remind-later with the alert needing an alarm, or with reminder pop-up enabled,
    // gives the alarm setup; remind-later with neither gives the ringing floating one.
    if (ACTION_TYPE_REMIND_LATER == getActionType()) {
      if (mAlert.isNeedAlarm(mAppContext) || SettingUtils.isReminderPopUp(mAppContext)) {
        builder.fullscreenIntent(mAlert.getFullscreenIntent(mAppContext));
        builder.isAlarm(true);
        configAlarmBuild(builder);
      } else {
        builder.isAlarm(false);
        configRemindLaterBuild(builder);
      }
    } else {
      configOtherBuild(builder);
    }
    // Set after the branch so every path, whichever setup it chose, carries the alert's
    // notification id.
    builder.notificationId(mAlert.getNotificationId());
  }

  private void configRemindLaterBuild(Builder builder) {
    // Ringtone and vibration come from the user's notification defaults; the alarm path uses the
    // alarm vibration default instead.
    builder.soundUri(AlertUtils.getNotificationRingtone(getAppContext()));
    builder.shouldVibration(AlertUtils.getDefaultVibrate(getAppContext()));
    builder.canCancel(true);
    builder.enableFloat(true);
    if (!Utils.isLandscape(getAppContext()) && !Utils.isKeyguard(getAppContext())) { //竖屏且未锁屏时浮窗自动消失，横屏或锁屏时不消失
      builder.floatTime(DEFAULT_FLOAT_TIME);
    }
    builder.deleteIntent(mAlert.getDeleteIntent(mAppContext, true, false));
    builder.contentIntent(mAlert.getContentIntent(mAppContext, true));
  }

  private void configAlarmBuild(Builder builder) {
    // No sound URI and not cancellable here; the only way out is the close-alarm action, whose
    // delete intent is built with the flags (false, true) rather than the (true, false) used by
    // the other two paths.
    builder.soundUri(null);
    builder.shouldVibration(AlertUtils.getDefaultAlarmVibrate(getAppContext()));
    builder.canCancel(false);
    builder.action(CalendarNotification.Action
            .valueOf(mAppContext.getString(R.string.close_alarm),
                    mAlert.getDeleteIntent(mAppContext, false, true)));
    builder.contentIntent(mAlert.getContentIntent(mAppContext, false));
  }

  private void configOtherBuild(Builder builder) {
    // Silent path: no sound, no vibration and no floating window, but still cancellable with
    // content and delete intents.
    builder.soundUri(null);
    builder.shouldVibration(false);
    builder.canCancel(true);
    builder.enableFloat(false);
    builder.contentIntent(mAlert.getContentIntent(mAppContext, true));
    builder.deleteIntent(mAlert.getDeleteIntent(mAppContext, true, false));
  }

  public T getAlert() {
    return mAlert;
  }

  /**
   * Replacing the alert affects only the next getNotification call; an already built notification
   * keeps the old values.
   */
  public void setAlert(T alert) {
    mAlert = alert;
  }

  public Context getAppContext() {
    return mAppContext;
  }

  public int getActionType() {
    return mActionType;
  }

  public void setActionType(int actionType) {
    this.mActionType = actionType;
  }

  public String getContentTitle() {
    return mContentTitle;
  }

  public void setContentTitle(String contentTitle) {
    this.mContentTitle = contentTitle;
  }

  public String getContentText() {
    return mContentText;
  }

  public void setContentText(String contentText) {
    this.mContentText = contentText;
  }
}
