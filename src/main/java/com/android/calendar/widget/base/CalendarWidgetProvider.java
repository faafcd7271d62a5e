/*
 * Declares an empty abstract subclass of BaseAppWidgetProvider that adds no members.
 */
package com.android.calendar.widget.base;

public abstract class CalendarWidgetProvider extends BaseAppWidgetProvider {
}
