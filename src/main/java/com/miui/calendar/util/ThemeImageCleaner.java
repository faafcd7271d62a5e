package com.miui.calendar.util;

import cache.DeskThemeCache;

import com.android.calendar.application.CalendarApplication;

import preferences.EventIdMapper;

/** Drops the stored theme images: the widget images, and the desk images too when clearDesk is set. */
public class ThemeImageCleaner {
    public static void clearImages(boolean clearDesk) {
        EventIdMapper.putString(CalendarApplication.getInstance(), "widget_images_list", "");
        if (clearDesk) {
            DeskThemeCache.getInstance().clear();
        }
        CalendarWidgetUpdater.updateWidgets(CalendarApplication.getInstance());
    }
}
