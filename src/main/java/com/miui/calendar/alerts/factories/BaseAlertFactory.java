/*
 * Common base for alert factories: it keeps the application context for subclasses and declares
 * getAlerts, which maps a query parameter of type E to a list of alerts on a worker thread.
 */
package com.miui.calendar.alerts.factories;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.alerts.entities.BaseAlert;

import java.util.List;

public abstract class BaseAlertFactory<T extends BaseAlert<? extends Event>, E> {

  private static final String TAG = "Cal:D:BaseAlertFactory";
  private Context mAppContext;

  public BaseAlertFactory(Context context) {
    mAppContext = context.getApplicationContext();
  }

  @WorkerThread
  public abstract List<T> getAlerts(E queryParams);

  public Context getAppContext() {
    return mAppContext;
  }
}
