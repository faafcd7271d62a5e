/*
 * Turns a train or flight plan's date and time into advice text. getLineInfoType compares the
 * parsed start time with now and returns which advice applies: unknown, overdue, ETA for a start
 * that is close, or ETS for a later one. getETAString and getETSString build the matching
 * sentence, naming either a train station or an airport. A static city-code map is also held here,
 * and setCityCodeTable replaces it as a whole.
 */
package com.miui.calendar.event.travel;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class LineInfoUtils {
    public static final String TAG = "Cal:D:LineInfoUtils";

    public static final String ID = "YOUR_SERVICE_ID";
    public static final String PWD = "YOUR_SERVICE_PASSWORD";

    public static final int LINE_INFO_TYPE_UNKNOWN = -1; // unknown information
    public static final int LINE_INFO_TYPE_ETS = 0; // Early Time of Service
    public static final int LINE_INFO_TYPE_ETA = 1; // Estimated Time of Arrival
    public static final int LINE_INFO_TYPE_OVERDUE = 2; // Outdated information

    private static final String DEFAULT_CITY_CODE = "100000";

    // 提前进入航站楼的时间，单位ms
    private static final long TIME_EARLY = 2 * 60 * 60 * 1000;

    /**
     * Six hours: a plan starting sooner than this gets ETA advice instead of ETS.
     */
    private static final long TIME_THRESHOLD_BEFORE_START = 6 * 60 * 60 * 1000;

    /**
     * Shared by every caller; setCityCodeTable swaps the reference, and getCityCodeTable hands
     * back that same map.
     */
    private static HashMap<String, String> sCityCodeTable = new HashMap<>();

    /**
     * For estimated train/flight plan, if starting near, show
     * estimated time of arrival; otherwise show time of service.
     */
    public static int getLineInfoType(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            Logger.d(TAG, "getLineInfoType(): LINE_INFO_TYPE_UNKNOWN");
            return LINE_INFO_TYPE_UNKNOWN;
        }

        Calendar nowCalendar = Calendar.getInstance();
        long timeMillis = TravelUtils.parseDateTimeString(date, time);
        // A parse result of -1 is treated as unparseable and maps to UNKNOWN.
        if (timeMillis == -1L) {
            return LINE_INFO_TYPE_UNKNOWN;
        }
        long offset = timeMillis - nowCalendar.getTimeInMillis();
        // A start 3 hours ahead gives ETA, 8 hours ahead gives ETS, and a start now or in the past
        // gives OVERDUE; exactly 6 hours ahead gives ETS because the test is strict.
        if (offset <= 0) {
            Logger.d(TAG, "getLineInfoType(): LINE_INFO_TYPE_OVERDUE");
            return LINE_INFO_TYPE_OVERDUE;
        }
        if (offset < TIME_THRESHOLD_BEFORE_START) {
            Logger.d(TAG, "getLineInfoType(): LINE_INFO_TYPE_ETA");
            return LINE_INFO_TYPE_ETA;
        }
        Logger.d(TAG, "getLineInfoType(): LINE_INFO_TYPE_ETS");
        return LINE_INFO_TYPE_ETS;
    }

    public static String getETSString(Context context, int modeType, long eDurationSeconds,
            String dateArrTime, String timeArrTime) {
        Resources resources = context.getResources();

        Calendar nowCalendar = Calendar.getInstance();
        long arrTimeMillis = TravelUtils.parseDateTimeString(dateArrTime, timeArrTime);
        Calendar depCalendar = Calendar.getInstance();
        // The suggested leave time subtracts the two-hour early margin and the travel duration
        // from the given time; 14:00 with 3600 s of travel gives 11:00.
        long depTimeMillis = arrTimeMillis - TIME_EARLY - eDurationSeconds * 1000;
        depCalendar.setTimeInMillis(depTimeMillis);

        String strPlace;
        // Mode type 4 names the train station; any other value names the airport.
        if (modeType == 4) {
            strPlace = resources.getString(R.string.travel_train_station);
        } else {
            strPlace = resources.getString(R.string.travel_airport);
        }

        Logger.d(TAG, "getETSString(): depCalendar:" + depCalendar);
        Logger.d(TAG, "getETSString(): nowCalendar:" + nowCalendar);

        // Show only the time for today, add the date for other days and the year for other years
        int formatFlags = DateUtils.FORMAT_SHOW_TIME;
        if (depCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            // Month and day of month are both compared, because the same day of month in a
            // different month is a different day.
            if (depCalendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH)
                    || depCalendar.get(Calendar.DAY_OF_MONTH) != nowCalendar.get(Calendar.DAY_OF_MONTH)) {
                formatFlags = formatFlags | DateUtils.FORMAT_SHOW_DATE;
            }
        } else {
            formatFlags = formatFlags | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        }

        StringBuilder formatBuilder = new StringBuilder(50);
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Start and end are the same instant, so formatDateRange prints a single point in time
        // rather than a range.
        String dateTimeString = DateUtils.formatDateRange(context, formatter, depTimeMillis, depTimeMillis, formatFlags).toString();

        Logger.d(TAG, "getETSString(): dateTimeString:" + dateTimeString);
        return context.getResources().getString(R.string.travel_ets_advice, dateTimeString, strPlace);
    }

    public static String getETAString(Context context, int modeType, long durationSeconds) {
        Resources resources = context.getResources();
        // Integer division truncates: 5399 seconds gives 89 minutes, and anything under 60 seconds
        // gives 0.
        int minutes = (int) (durationSeconds / 60);

        String strPlace = null;
        if (modeType == 4) {
            strPlace = resources.getString(R.string.travel_train_station);
        } else {
            strPlace = resources.getString(R.string.travel_airport);
        }
        // minutes both picks the plural form and fills the format arguments, after the place name.
        return resources.getQuantityString(R.plurals.travel_eta_advice, minutes, strPlace, minutes);
    }

    public static HashMap<String, String> getCityCodeTable() {
        Logger.d(TAG, "getCityCodeTable()");
        return sCityCodeTable;
    }

    public static void setCityCodeTable(HashMap<String, String> cityCodeTable) {
        Logger.d(TAG, "setCityCodeTable()");
        sCityCodeTable = cityCodeTable;
    }
}
