package com.miui.calendar.event.travel;

import android.text.TextUtils;

import com.miui.calendar.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Helpers for train and flight trips read from messages. */
public class TravelUtils {
    private TravelUtils() {
    }

    /** A trip's date ("yyyy-MM-dd") and time ("HH:mm" or "HH:mm:ss") in the local zone as millis, -1 when unreadable. */
    public static long parseDateTimeString(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return -1L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim() + " " + TimeUtils.convertToStandardTime(time.trim())).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }
}
