/*
 * Works out which weekdays are weekly days off for the device region and decides whether a given
 * date is a working day. Days off come first from the user's chosen days, then from region JSON
 * stored by saveWeeklyOffFromFirebase, then from the built-in WEEKLY_OFF_DATA. They travel as
 * comma-separated digits: 0 to 6 for Sunday to Saturday in the canvas form, with Sunday rewritten
 * as 7 in the long-holiday form. getWeeklyOffList turns the long-holiday form into Calendar day
 * constants, and isWorkingDay combines them with the second- and fourth-Saturday preferences.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyOffUtil {
    private static final String TAG = "WeeklyOffUtil";
    private static final String KEY_WEEKLY_OFF = "weekly_off";
    private static final String VERSION = "version";
    private static final double DEFAULT_VERSION = 1.0;

    private static final String[] WEEK_ARRAY = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private static final String SUNDAY = "0";
    private static final int SECOND_SATURDAY = 2;
    private static final int FOURTH_SATURDAY = 4;
    /**
     * Each day key maps to a comma-separated list of region codes that take that day off; "IN"
     * appears under both SUN and SAT.
     */
    private static final String WEEKLY_OFF_DATA = "{" +
            "\"version\":\"1.0\"," +
            "\"weekly_off\": {" +
            "\"SUN\":\"IN,BR,ID,IT,MA,MM,PK,RU,ES,TN,TR,UA,LB\"," +
            "\"MON\":\"\"," +
            "\"TUE\":\"\"," +
            "\"WED\":\"\"," +
            "\"THU\":\"\"," +
            "\"FRI\":\"AF,DZ,BD,DJ,EG,IR,IQ,IL,JO,LY,MR,OM,PS,QA,SA,SO,SD,SY,AE,YE,BH\"," +
            "\"SAT\":\"IN\"" +
            "}" +
            "}";

    public static void saveWeeklyOffFromFirebase(Context context, String weeklyOffJason) {
        try {
            JSONObject weeklyOffObject = new JSONObject(weeklyOffJason);
            // "version" field is used to check if the data received from Firebase is the latest.
            if (DEFAULT_VERSION < weeklyOffObject.getDouble(VERSION)) {
                Logger.d(TAG, "Local weekly off data is updated from firebase");
                GeneralPreferences.setSharedPreference(context,
                        "key_weekly_off_by_region", weeklyOffObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "Failed to update the data from firebase: " + e.getLocalizedMessage());
        }
    }

    private static String getWeeklyOffByRegion(Context context, String region) {
        String weeklyOffByUser = GeneralPreferences.getSharedPreference(context,
                "key_selected_week_off", "");
        if (!TextUtils.isEmpty(weeklyOffByUser)) {
            // The user's choice is stored with Sunday as 7, so it is brought into the canvas form
            // where Sunday is 0.
            return weeklyOffByUser.replace("7", "0");
        }
        String weeklyOffByRegion = GeneralPreferences.getSharedPreference(context,
                "key_weekly_off_by_region", "");
        if (!TextUtils.isEmpty(weeklyOffByRegion)) {
            return getWeeklyOffFromDefaults(weeklyOffByRegion, region);
        }
        return getWeeklyOffFromDefaults("", region);
    }


    public static String getWeeklyOffForCanvas(Context context) {
        return getWeeklyOffByRegion(context, DeviceUtils.getRegion());
    }

    public static String getWeeklyOffLongHoliday(Context context) {
        // Only day digits 0 to 6 reach this point, so the replace changes only Sunday. For
        // example, "0,6," becomes "7,6,".
        return getWeeklyOffByRegion(context, DeviceUtils.getRegion()).replace("0", "7");
    }

    private static String getWeeklyOffFromDefaults(String weeklyOffData, String region) {
        StringBuilder weeklyOffByRegion = new StringBuilder();
        try {
            JSONObject weeklyOffObject = TextUtils.isEmpty(weeklyOffData) ?
                    new JSONObject(WEEKLY_OFF_DATA) :
                    new JSONObject(weeklyOffData);
            weeklyOffObject = weeklyOffObject.getJSONObject(KEY_WEEKLY_OFF);

            for (String day : WEEK_ARRAY) {
                // This is a substring test against the code list. For region "IN", SUN and SAT
                // both match, giving "0,6," with a trailing comma.
                if (weeklyOffObject.getString(day).contains(region)) {
                    weeklyOffByRegion.append(getWeekInInteger(day)).append(",");
                }
            }
            if (!TextUtils.isEmpty(weeklyOffByRegion.toString())) {
                return weeklyOffByRegion.toString();
            } else {
                // A region listed under no day defaults to Sunday off, and so does a JSON error.
                // That includes a day key missing from the stored data, because getString throws
                // for a missing key.
                return SUNDAY;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return SUNDAY;
        }
    }

    private static int getWeekInInteger(String day) {
        switch (day) {
            case "SUN":
                return 0;
            case "MON":
                return 1;
            case "TUE":
                return 2;
            case "WED":
                return 3;
            case "THU":
                return 4;
            case "FRI":
                return 5;
            case "SAT":
                return 6;
            default:
                // Unknown names fall back to Sunday's 0.
                return 0;
        }
    }

    public static boolean isWorkingDay(Context context, Calendar calendar) {
        boolean showTwoSaturdaysAsHoliday = GeneralPreferences.getSharedPreference(context,
                "key_second_saturday", false);
        boolean showFourSaturdaysAsHoliday = GeneralPreferences.getSharedPreference(context,
                "key_fourth_saturday", false);
        List<Integer> weeklyOffList = getWeeklyOffList(context);
        // With neither Saturday option set, only the weekly-off list decides. Both Saturday and
        // Sunday are treated as days off only if that list is empty.
        if (!showTwoSaturdaysAsHoliday && !showFourSaturdaysAsHoliday) {
            if (weeklyOffList.isEmpty()) {
                return (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                        && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
            } else {
                return !weeklyOffList.contains(calendar.get(Calendar.DAY_OF_WEEK));
            }
        } else {
            // The fourth-Saturday option takes precedence and covers the second Saturday as well.
            if (showFourSaturdaysAsHoliday) {
                // DAY_OF_WEEK_IN_MONTH counts occurrences of the weekday within the month. A
                // Saturday on the 8th to 14th is the 2nd, and one on the 22nd to 28th is the 4th.
                boolean is24thSaturday =
                        ((calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == SECOND_SATURDAY
                                || calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == FOURTH_SATURDAY)
                                && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
                return !(is24thSaturday
                        || weeklyOffList.contains(calendar.get(Calendar.DAY_OF_WEEK)));
            } else {
                boolean is2ndSaturday = (calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == SECOND_SATURDAY
                        && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
                return !(is2ndSaturday
                        || weeklyOffList.contains(calendar.get(Calendar.DAY_OF_WEEK)));
            }
        }
    }

    private static List<Integer> getWeeklyOffList(Context context) {
        List<Integer> weeklyOffList = new ArrayList<>();
        String weeklyOff = getWeeklyOffLongHoliday(context);
        if (!TextUtils.isEmpty(weeklyOff)) {
            // String.split drops trailing empty strings, so "7,6," yields just "7" and "6".
            String[] weeklyOffArray = weeklyOff.split(",");
            for (String weekOff : weeklyOffArray) {
                weeklyOffList.add(getWeekInNumber(weekOff));
            }
        }
        return weeklyOffList;
    }

    private static int getWeekInNumber(String day) {
        // A 0 would map to -1 here. Callers pass the long-holiday form, where Sunday is already 7.
        switch (Integer.parseInt(day)) {
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.TUESDAY;
            case 3:
                return Calendar.WEDNESDAY;
            case 4:
                return Calendar.THURSDAY;
            case 5:
                return Calendar.FRIDAY;
            case 6:
                return Calendar.SATURDAY;
            case 7:
                return Calendar.SUNDAY;
            default:
                // -1 matches no Calendar.DAY_OF_WEEK value, so such an entry never marks a day as
                // off.
                return -1;
        }
    }
}
