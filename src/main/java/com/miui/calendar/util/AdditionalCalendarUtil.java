/*
 * Turns a Gregorian Calendar date into a label in an extra calendar chosen in shared preferences:
 * Hijri dates are computed here with arithmetic, and Vikrami dates come from VikramiSamvatConfig.
 * getAdditionalCalInfo reads the chosen type, and the two public string methods switch on it. The
 * Hijri path calls gregToHijri, which writes its result into static fields that the caller reads
 * right away, so those fields are shared state across calls. getPrefEntries builds the preference
 * labels and values from a JSON list and caches the values for getPrefValues.
 */
package com.miui.calendar.util;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.R;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * additional calendar: Hijri, Vikrami ...
 */
public class AdditionalCalendarUtil {

    private static final String TAG = "Cal:D:AdditionalCalendarUtil";

    private static final String SPLIT_VALUE = ";";
    private static CharSequence[] mCalendarEntries;
    private static CharSequence[] mCalendarValues;

    @SuppressWarnings("MagicConstant")
    public static boolean isAdditionalCalendarEnabled(Context context) {
        boolean enabled = GeneralPreferences.getSharedPreference(context,
                "enable_additional_calendar", false);
        // The extra calendar counts as enabled only when the user notice is agreed, the preference
        // flag is set and the device region passes checkRegion.
        return UserNoticeUtil.isUserNoticeAgreed(context) && enabled && checkRegion(context);
    }

    private static boolean checkRegion(Context context){
        String region = DeviceUtils.getRegion();
        String json = GeneralPreferences.getSharedPreference(
                context, "additional_cal_support_regions", "");
        // This is a substring test on the stored text, not a JSON parse, so region "IN" matches
        // any stored text that contains "IN".
        return json.contains(region);
    }

    public static boolean showAdditionalCalDate(Context context) {
        String additionalCalValue = GeneralPreferences.getSharedPreference(context,
                "preferences_additional_cal",
                "0");
        // The value "0" means no extra calendar is selected.
        return isAdditionalCalendarEnabled(context) && !additionalCalValue.equals("0");
    }

    private static int getAdditionalCalInfo(Context context) {
        String additionalCalValue = GeneralPreferences.getSharedPreference(context,
                "preferences_additional_cal",
                "0");
        int additionalCalendarType = 0;
        try {
            additionalCalendarType = Integer.parseInt(additionalCalValue);
        } catch (Exception e) {
            // If parsing fails, the type stays 0, which matches no case, so both string methods
            // return "".
            Logger.e(TAG, "getAdditionalCalInfo()", e);
        }

        return additionalCalendarType;
    }

    public static String getAdditionalCalDateString(Context context, Calendar calendar) {
        try {
            // Unknown types fall through to "", and so does Vikrami for any year other than the
            // configured one. Any exception also ends in "".
            switch (getAdditionalCalInfo(context)) {
                case HIJRI_CALENDAR:
                    return getHijriDateString(context, calendar);
                case VIKRAMI_CALENDAR:
                    //Vikrami calendar is only supported for the configured year
                    if (calendar.get(Calendar.YEAR) == getVikramiSupportedYear(context)) {
                        return getVikramiDateString(context, calendar);
                    }
            }

        } catch (Exception e) {
            Logger.e(TAG, "getAdditionalCalDateString()", e);
        }

        return "";
    }

    public static String getAdditionalCalFullDateString(Context context, Calendar calendar) {
        try {
            switch (getAdditionalCalInfo(context)) {
                case HIJRI_CALENDAR:
                    return getHijriFullDateString(context, calendar);
                case VIKRAMI_CALENDAR:
                    //Vikrami calendar is only supported for the configured year
                    if (calendar.get(Calendar.YEAR) == getVikramiSupportedYear(context)) {
                        return getVikramiFullDateString(context, calendar);
                    }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getAdditionalCalFullDateString()", e);
        }

        return "";
    }

    private static String getHijriDateString(Context context, Calendar calendar){
        gregToHijri(calendar);
        // On the first day of a month the three-letter start of the month name is shown instead of
        // the number. mHijriMonth is 1-based, so 1 is subtracted to get the array index.
        if(mHijriDate == 1) {
            return getHijriMonthFullName(context, mHijriMonth - 1).substring(0, 3);
        }
        return String.valueOf(mHijriDate);
    }

    private static String getVikramiDateString(Context context, Calendar calendar) {
        VikramiSamvatConfig vikramiSamvatConfig =VikramiSamvatConfig.getInstance(context);
        return vikramiSamvatConfig.getVikramiDates(calendar);
    }

    private static String getHijriFullDateString(Context context, Calendar calendar){
        gregToHijri(calendar);
        StringBuilder sb = new StringBuilder();
        // Builds text such as "24, <month name> 1420".
        sb.append(mHijriDate);
        sb.append(", ");
        sb.append(getHijriMonthFullName(context, mHijriMonth - 1));
        sb.append(" ");
        sb.append(mHijriYear);
        return sb.toString();
    }

    private static String getVikramiFullDateString(Context context, Calendar calendar) {
        VikramiSamvatConfig vikramiSamvatConfig =VikramiSamvatConfig.getInstance(context);
        return vikramiSamvatConfig.getVikramiFullDate(calendar,context);
    }

    /**
     * These are set only by gregToHijri and read right after it returns.
     */
    private static int mHijriDate;
    private static int mHijriMonth;
    private static int mHijriYear;

    private static void gregToHijri(Calendar calendar) {
        double gy = calendar.get(Calendar.YEAR);
        double gm = calendar.get(Calendar.MONTH) + 1;
        double gd = calendar.get(Calendar.DATE);

        // Julian day number, Gregorian or Julian calendar depending on the date
        double jd;
        // Dates from 15 October 1582 onward use the Gregorian formula, and earlier dates use the
        // Julian one.
        if ((gy > 1582) || ((gy == 1582) && (gm > 10)) || ((gy == 1582) && (gm == 10) && (gd > 14))) {
            // Integer Julian day number; format stands in for truncating integer division. For
            // 2000-01-01, (gm-14)/12 becomes -1, and the terms are 2483334 + 336 - 51 + 1 - 32075,
            // so jd = 2451545.
            jd = format((1461 * (gy + 4800 + format((gm - 14) / 12))) / 4)
                    + format((367 * (gm - 2 - 12 * (format((gm - 14) / 12)))) / 12)
                    - format((3 * format((gy + 4900 + format((gm - 14) / 12)) / 100)) / 4)
                    + gd - 32075;
        } else {
            jd = 367 * gy - format((7 * (gy + 5001 + format((gm - 9) / 7))) / 4)
                    + format((275 * gm) / 9) + gd + 1729777;
        }

        // For jd 2451545, ml = 513737. That gives n = 48 whole 10631-day cycles, and ml is reduced
        // to 3803.
        double ml = (jd - 1948440 + 10632);
        double l = (ml - 1) / 10631;
        double n = format(l);
        ml = ml - 10631 * n + 354;
        // j is the year within the 30-year cycle. For ml 3803 it is 1*10 + 0*0 = 10.
        double j = format((10985 - ml) / 5316) * format((50 * ml) / 17719) + format(ml / 5670) * format((43 * ml) / 15238);
        // ml becomes the day of the year, counted so that month and day can be taken from it: 3803
        // - 1*3543 - 0 + 29 = 289.
        ml = ml - format((30 - j) / 15) * format((17719 * j) / 50) - format(j / 16) * format((15238 * j) / 43) + 29;
        // For ml 289, gm = 9 and gd = 289 - 265 = 24, so the year is 30*48 + 10 - 30 = 1420,
        // giving 24/9/1420.
        gm = format((24 * ml) / 709);
        gd = ml - format((709 * gm) / 24);
        gy = 30 * n + j - 30;

        mHijriDate = (int) gd;
        mHijriMonth = (int) gm;
        mHijriYear = (int) gy;
    }

    private static double format(double value) {
        // Truncates toward zero. The 1e-7 nudge absorbs floating-point error, so 2.99999999999
        // becomes 3, -1.083 becomes -1 and 2483334.75 becomes 2483334.
        if (value < -0.0000001) {
            return Math.ceil(value - 0.0000001);
        }
        return Math.floor(value + 0.0000001);
    }

    private static String getHijriMonthFullName(Context context, int monthIndex) {
        String[] months = context.getResources().getStringArray(R.array.hijri_samvat_month_names);
        // monthIndex is 0-based; an index out of range throws, and the public callers catch it.
        return months[monthIndex];
    }

    public static CharSequence[] getPrefEntries(Context context) {
        String[] entries = context.getResources().getStringArray(R.array.additional_cal_dialog_labels);
        String additionalCalJson = GeneralPreferences.getSharedPreference(context, "additional_cal_support_calendars", "");
        try {
            // The stored JSON is a list of calendar type numbers. Each one is both an index into
            // the labels and the saved value, and numbers at or beyond the label count are
            // skipped. For example, [1,3] gives the labels at 1 and 3 and the values "1" and "3".
            JSONArray jsonArray = new JSONArray(additionalCalJson);
            int count = jsonArray.length();
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder valueBuilder = new StringBuilder();
            for (int i = 0; i < count; i++){
                if (jsonArray.getInt(i)<entries.length) {
                    stringBuilder.append(entries[jsonArray.getInt(i)]);
                    stringBuilder.append(SPLIT_VALUE);
                    valueBuilder.append(jsonArray.getInt(i));
                    valueBuilder.append(SPLIT_VALUE);
                }
            }
            // split drops the trailing separator, so the two arrays stay the same length and line
            // up.
            mCalendarEntries = stringBuilder.toString().split(SPLIT_VALUE);
            mCalendarValues = valueBuilder.toString().split(SPLIT_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid JSON leaves both arrays null.
            mCalendarEntries = null;
            mCalendarValues = null;
        }
        return mCalendarEntries;
    }

    public static CharSequence[] getPrefValues() {
        // Returns the values cached by the last getPrefEntries call; this is null if it never ran
        // or if it failed.
        return mCalendarValues;
    }

    /**
     * These codes match the preference values "1" and "3".
     */
    private static final int HIJRI_CALENDAR = 1;
    private static final int VIKRAMI_CALENDAR = 3;

   private static int getVikramiSupportedYear(Context context){
       // Defaults to 2022 when unset. A non-numeric value throws, and the callers' try catches it.
       String supportYear = GeneralPreferences.getSharedPreference(context, "vikrami_year", "2022");
       return Integer.parseInt(supportYear);
   }
}
