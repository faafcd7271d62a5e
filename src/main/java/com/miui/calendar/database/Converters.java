package com.miui.calendar.database;

import androidx.room.TypeConverter;

import java.util.Calendar;

/**
 * Room converters of the app's own tables: a Calendar is stored as its epoch milliseconds.
 */
public class Converters {

    @TypeConverter
    public static Long calendarToTimeInMillis(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    @TypeConverter
    public static Calendar timeInMillisToCalendar(Long timeInMillis) {
        if (timeInMillis == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
