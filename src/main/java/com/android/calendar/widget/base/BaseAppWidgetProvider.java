/*
 * Declares an empty abstract base class over AppWidgetProvider that adds no behavior.
 */
package com.android.calendar.widget.base;

import android.appwidget.AppWidgetProvider;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
}
