package com.miui.calendar.view.helper;

/** Passed with a widget image sync; the sync reports through the widgets' update instead. */
public interface WidgetImageListener {
}
