/*
 * Converts column values for Room in both directions. Calendar and Date are stored as epoch
 * milliseconds, and a RepeatSchema as Gson JSON text. Every converter maps null to null.
 */
package com.miui.calendar.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * Room column converters: instants are stored as epoch millis, a repeat rule as JSON.
 */
public class Converters {
    @TypeConverter
    public static Long calendarToTimeInMillis(Calendar calendar) {
        // Example: a Calendar set to 1000 ms after the epoch is stored as 1000L.
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    @TypeConverter
    public static Calendar timeInMillisToCalendar(Long millis) {
        if (millis == null) {
            return null;
        }
        // The new Calendar uses the device's default time zone and locale; only the instant comes
        // from the stored value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static String fromRepeatSchemaToString(RepeatSchema repeatSchema) {
        // A new Gson is built on each call. A schema written here reads back through
        // stringToRepeatSchema with the same field names.
        return repeatSchema == null ? null : new Gson().toJson(repeatSchema);
    }

    @TypeConverter
    public static RepeatSchema stringToRepeatSchema(String value) {
        return value == null ? null : new Gson().fromJson(value, RepeatSchema.class);
    }
}
