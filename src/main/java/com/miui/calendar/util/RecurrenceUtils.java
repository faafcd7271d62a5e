package com.miui.calendar.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

/** Series that repeat on a list of dates (RDATE) rather than by a rule: the app's working-day and rest-day repeats. */
public final class RecurrenceUtils {
    /** The series repeats on listed dates. */
    public static final int RDATE_MODE_LIST = 1;
    /** Listed dates that are working days (mostly Monday to Friday). */
    public static final int RDATE_TYPE_WORKDAYS = 2;
    /** Listed dates that are rest days (mostly Saturday and Sunday). */
    public static final int RDATE_TYPE_RESTDAYS = 3;

    private RecurrenceUtils() {
    }

    /** 1 when the event repeats on listed dates, else 0. */
    public static int getRdateMode(Context context, String rdate) {
        return TextUtils.isEmpty(rdate) ? 0 : RDATE_MODE_LIST;
    }

    /** Whether the listed dates are working days (2) or rest days (3), by the weekday most of them fall on; 0 if none. */
    public static int getRdateType(Context context, String rdate) {
        if (TextUtils.isEmpty(rdate)) {
            return 0;
        }
        String list = rdate.contains(";") ? rdate.substring(rdate.lastIndexOf(';') + 1) : rdate;
        int weekdays = 0;
        int weekends = 0;
        Calendar day = Calendar.getInstance();
        for (String token : list.split(",")) {
            token = token.trim();
            if (token.length() < 8) {
                continue;
            }
            day.clear();
            day.set(Integer.parseInt(token.substring(0, 4)), Integer.parseInt(token.substring(4, 6)) - 1,
                    Integer.parseInt(token.substring(6, 8)));
            int dow = day.get(Calendar.DAY_OF_WEEK);
            if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
                weekends++;
            } else {
                weekdays++;
            }
        }
        if (weekdays + weekends == 0) {
            return 0;
        }
        return weekdays >= weekends ? RDATE_TYPE_WORKDAYS : RDATE_TYPE_RESTDAYS;
    }
}
