/*
 * Finds upcoming runs of consecutive days off, each longer than the usual weekend, and reports
 * them to a listener. A background task builds an int array with one slot per day of the current
 * year, where index 0 is today and 1 marks a day off. Slots are filled either from saved
 * weekly-off, Saturday and chosen-day settings or from Saturday/Sunday defaults plus holidays
 * looked up in HolidayConfig. A minimum length comes from the weekly-off setting, and only runs
 * longer than it become LongHolidayInfo entries. The result is delivered after the background work
 * ends.
 */
package com.miui.calendar.global.longholiday;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.holiday.HolidayConfig;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.WeeklyOffUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every helper is static and stateless apart from the constants; only the async entry point needs
 * an instance.
 */
public class LongHolidayLogic {
    /**
     * Receives the finished list, in chronological order of start day.
     */
    public interface LongHolidayListListener {
        void onComplete(List<LongHolidayInfo> longHolidayInfoList);
    }

    /**
     * Load the long holidays in dates by using the AsyncTask. The resultant list of long holiday dates will be sent
     * to the UI side to show in the app interface.
     *
     * @param context              the given context
     * @param longHolidayListener callback method to be invoked when an long holiday dates are processed
     */
    public void getLongHolidayListFromAsync(Context context, LongHolidayListListener longHolidayListener) {
        // The context is held weakly, so the task does not keep it from being collected while the
        // work runs.
        LongHolidayAsync longHolidayAsync = new LongHolidayAsync(
                new WeakReference<>(context), longHolidayListener
        );
        // Runs on the shared thread pool, so several requests may run at once, each with its own
        // array.
        longHolidayAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Does all preference reads, holiday lookups and run detection off the main thread.
     */
    private static class LongHolidayAsync extends AsyncTask<Void, Void, List<LongHolidayInfo>> {
        private final WeakReference<Context> context;
        private final LongHolidayListListener listener;

        public LongHolidayAsync(WeakReference<Context> context, LongHolidayListListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected List<LongHolidayInfo> doInBackground(Void... voids) {
            // Builds the day-off array, then the minimum run length, then filters runs; each
            // argument reads the weak reference again.
            return getAllLongHolidays(getIntHolidayList(context.get()), getMinimumHolidayCount(context.get()), context.get());
        }

        @Override
        protected void onPostExecute(List<LongHolidayInfo> longHolidayInfos) {
            super.onPostExecute(longHolidayInfos);
            // AsyncTask calls this on the main thread, so the listener may touch UI directly.
            listener.onComplete(longHolidayInfos);
        }
    }

    /**
     * Returns the length a run must exceed to count as long, derived from the weekly-off string of
     * digits 1 (Monday) to 7 (Sunday). An empty string gives 2, matching the Saturday/Sunday
     * default, and the "empty" marker gives 0. Otherwise it is the longest run of consecutive
     * digits, plus one when both Sunday and Monday are off. Example: "6,7,1" has runs 6-7 (length
     * 2) and 1 (length 1), so 2 + 1 = 3.
     */
    private static int getMinimumHolidayCount(Context context) {
        int defaultHolidays = 0;
        String weeklyOff = WeeklyOffUtil.getWeeklyOffLongHoliday(context);
        boolean isSecondSaturday = GeneralPreferences.getSharedPreference(context, "key_second_saturday", false);
        boolean isFourthSaturday = GeneralPreferences.getSharedPreference(context, "key_fourth_saturday", false);
        if (!weeklyOff.contains(SAT) && !weeklyOff.equals(EMPTY_WEEK) && (isSecondSaturday || isFourthSaturday)) {
            defaultHolidays = 1;
        }
        // The branches below assign the result in every case except "empty", where the value from
        // the check above stands.
        if (TextUtils.isEmpty(weeklyOff)) {
            defaultHolidays = DEFAULT_HOLIDAY_COUNT;
        } else if (weeklyOff.equals(EMPTY_WEEK)) {
            Log.d(TAG, "no holidays");
        } else {
            if (!weeklyOff.contains(SAT) && (isFourthSaturday || isSecondSaturday)) {
                weeklyOff = weeklyOff + SAT;
            }
            String[] weeks = weeklyOff.split(",");
            // Non-numeric entries make Integer.parseInt throw here.
            defaultHolidays = getConsecutiveHolidayCount(weeks);
            //Adding one if Sunday and Monday both are holidays
            if (weeklyOff.contains(SUN) && weeklyOff.contains(MON)) {
                defaultHolidays = defaultHolidays + 1;
            }
        }
        return defaultHolidays;
    }

    private static int[] getIntHolidayList(Context context) {
        final Calendar calendar = Calendar.getInstance();
        // One slot per day of the current year (365 or 366), starting today; all slots start at 0,
        // meaning not a day off.
        final int[] holidays = new int[calendar.getActualMaximum(Calendar.DAY_OF_YEAR)];
        final boolean isUserUpdatedHolidays = GeneralPreferences.getSharedPreference(
                context, "key_user_updated_holidays", false
        );
        //Use the saved selection if the user updated anything in holidays & weeks.
        if (isUserUpdatedHolidays) {
            addHolidaysFromSavedData(context, holidays, calendar);
        } else {
            //if user has not selected any holidays, Saturday (7) and Sunday are the default week-offs
            addWeekOffToHolidays(7, Calendar.SUNDAY, -1, holidays, calendar);
            loadHolidaysFromServer(context, holidays);
        }
        return holidays;
    }

    /**
     * Marks each slot whose date has a HolidayConfig entry with sequence above 100. The probed
     * date is today plus the slot offset, moved into the next year once it passes the current
     * year's length.
     */
    private static void loadHolidaysFromServer(Context context, int[] holidays) {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        for (int mDay = 0; mDay < holidays.length; mDay++) {
            int nextDay = todayDayOfYear + mDay;
            if (nextDay > NUMBER_OF_DAYS_IN_YEAR) {
                // Example: in a 365-day year with today as day 300, offset 70 gives 370, probed as
                // day 5 of next year.
                calendar.set(Calendar.DAY_OF_YEAR, nextDay - NUMBER_OF_DAYS_IN_YEAR);
                calendar.set(Calendar.YEAR, currentYear + 1);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, nextDay);
            }
            ArrayList<HolidaySchema> holidaySchemaArrayList = HolidayConfig.getInstance(context).getHolidaysByDay(
                    context, calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET));
            if (holidaySchemaArrayList != null && holidaySchemaArrayList.size() > 0) {
                for (int count = 0; count < holidaySchemaArrayList.size(); count++) {
                    // Any one matching entry is enough; later matches rewrite the same value.
                    if (holidaySchemaArrayList.get(count).sequence > 100) {
                        holidays[mDay] = HOLIDAY;
                    }
                }
            }
        }
    }

    /**
     * Add all the holidays from shared preference to the holiday list.
     *
     * @param context  the given context
     * @param holidays the user selected list of holidays
     * @param calendar the current calendar
     */
    private static void addHolidaysFromSavedData(Context context, int[] holidays, Calendar calendar) {
        String weeklyOff = WeeklyOffUtil.getWeeklyOffLongHoliday(context);
        boolean isSecondSaturday = GeneralPreferences.getSharedPreference(context, "key_second_saturday", false);
        boolean isFourthSaturday = GeneralPreferences.getSharedPreference(context, "key_fourth_saturday", false);
        // Second and fourth Saturdays apply only when Saturday is not already a weekly off and
        // weeks are not set to "empty". The fourth-Saturday flag takes precedence and also marks
        // the second.
        if (!weeklyOff.contains(SAT) && !weeklyOff.equals(EMPTY_WEEK)) {
            if (isFourthSaturday) {
                addSecondAndFourthSaturdayToHoliday(holidays);
            } else if (isSecondSaturday) {
                addSecondSaturdayToHolidays(holidays);
            }
        }
        // An empty setting falls back to the Saturday/Sunday default, while "empty" marks no
        // weekly offs at all.
        if (TextUtils.isEmpty(weeklyOff)) {
            addWeekOffToHolidays(7, Calendar.SUNDAY, -1, holidays, calendar);
        } else if (weeklyOff.equals(EMPTY_WEEK)) {
            Log.d(TAG, "no holidays");
        } else {
            String[] weeks = weeklyOff.split(",");
            addWeeksHolidays(weeks, holidays, calendar);
        }
        //add user chosen holiday to holiday list
        addUserChosenHolidays(context, holidays, calendar);
    }

    /**
     * Returns the length of the longest run of consecutive integers among the strings; duplicates
     * are collapsed by the set. Each run is walked only from its lowest member, found by checking
     * that the value minus one is absent. Example: {1,3,4,5} gives runs 1 and 3-5, so 3.
     */
    private static int getConsecutiveHolidayCount(String[] strings) {
        Set<Integer> mySet = new HashSet<>();
        for (String str : strings) {
            mySet.add(Integer.parseInt(str));
        }
        int longestHoliday = 0;
        for (String str : strings) {
            // If current element is the starting element of a sequence
            if (!mySet.contains(Integer.parseInt(str) - 1)) {
                // Then check for next elements in the sequence
                int j = Integer.parseInt(str);
                while (mySet.contains(j)) {
                    j++;
                }
                // Update optimal length if this length is more
                if (longestHoliday < j - Integer.parseInt(str)) {
                    longestHoliday = j - Integer.parseInt(str);
                }
            }
        }
        return longestHoliday;
    }

    /**
     * Only one, two or three entries are applied; any other count marks no weekly offs.
     */
    private static void addWeeksHolidays(String[] strings, int[] holidays, Calendar calendar) {
        switch (strings.length) {
            case 3:
                addWeekOffToHolidays(getWeekInNumber(strings[0]), getWeekInNumber(strings[1]), getWeekInNumber(strings[2]), holidays, calendar);
                break;
            case 2:
                addWeekOffToHolidays(getWeekInNumber(strings[0]), getWeekInNumber(strings[1]), -1, holidays, calendar);
                break;
            case 1:
                addWeekOffToHolidays(getWeekInNumber(strings[0]), -1, -1, holidays, calendar);
                break;
        }
    }

    /**
     * Converts the settings digit (1 Monday to 7 Sunday) to the Calendar day-of-week constant,
     * where Sunday is 1 and Saturday is 7. Any other number yields -1, which addWeekOffToHolidays
     * ignores.
     */
    private static int getWeekInNumber(String weekString) {
        switch (Integer.parseInt(weekString)) {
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
                break;
        }
        return -1;
    }

    /**
     * Add weekdays in the holiday list. If its a holiday then the corresponding index holds `1`.
     *
     * @param week1    a week-off day as a Calendar day-of-week value, or -1
     * @param week2    a week-off day as a Calendar day-of-week value, or -1
     * @param week3    a week-off day as a Calendar day-of-week value, or -1
     * @param holidays the user selected holidays
     * @param calendar current calendar
     */
    public static void addWeekOffToHolidays(int week1, int week2, int week3, int[] holidays, Calendar calendar) {
        // Only today's day of year and year are read from the given calendar; each probed date is
        // set on a separate calendar instance.
        final int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        final int currentYear = calendar.get(Calendar.YEAR);
        final Calendar nextDayCalendar = Calendar.getInstance();
        for (int mDay = 0; mDay < holidays.length; mDay++) {
            int nextDay = todayDayOfYear + mDay;
            // Dates past the current year's length roll into the next year, as in
            // loadHolidaysFromServer.
            if (nextDay > NUMBER_OF_DAYS_IN_YEAR) {
                nextDayCalendar.set(Calendar.DAY_OF_YEAR, nextDay - NUMBER_OF_DAYS_IN_YEAR);
                nextDayCalendar.set(Calendar.YEAR, currentYear + 1);
            } else {
                nextDayCalendar.set(Calendar.DAY_OF_YEAR, nextDay);
            }
            // A -1 argument never matches, so unused slots can be passed as -1.
            if ((week1 != -1 && nextDayCalendar.get(Calendar.DAY_OF_WEEK) == week1) ||
                    (week2 != -1 && nextDayCalendar.get(Calendar.DAY_OF_WEEK) == week2) ||
                    (week3 != -1 && nextDayCalendar.get(Calendar.DAY_OF_WEEK) == week3))
                holidays[mDay] = HOLIDAY;
        }
    }

    /**
     * Marks second Saturdays of each month across the array.
     */
    private static void addSecondSaturdayToHolidays(int[] holidays) {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        final int todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int dayCount = 0; dayCount < holidays.length; dayCount++) {
            // Calendar.SATURDAY is 7, so this picks the offsets that fall on a Saturday. Example:
            // today is Wednesday (4), offset 3 gives 7 % 7 == 0.
            if ((dayCount + todayDayOfWeek) % 7 == 0) {
                int nextDay = todayDayOfYear + dayCount;
                if (nextDay > NUMBER_OF_DAYS_IN_YEAR) {
                    calendar.set(Calendar.DAY_OF_YEAR, nextDay - NUMBER_OF_DAYS_IN_YEAR);
                    calendar.set(Calendar.YEAR, currentYear + 1);
                } else {
                    calendar.set(Calendar.DAY_OF_YEAR, nextDay);
                }
                //Check if its 2nd Saturday
                if (calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == SECOND_SATURDAY) {
                    holidays[dayCount] = HOLIDAY;
                }
            }
        }
    }

    /**
     * Same Saturday walk as addSecondSaturdayToHolidays, but it also accepts the fourth occurrence
     * (days 22 to 28).
     */
    private static void addSecondAndFourthSaturdayToHoliday(int[] holidays) {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        final int todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int dayCount = 0; dayCount < holidays.length; dayCount++) {
            if ((dayCount + todayDayOfWeek) % 7 == 0) {
                int nextDay = todayDayOfYear + dayCount;
                if (nextDay > NUMBER_OF_DAYS_IN_YEAR) {
                    calendar.set(Calendar.DAY_OF_YEAR, nextDay - NUMBER_OF_DAYS_IN_YEAR);
                    calendar.set(Calendar.YEAR, currentYear + 1);
                } else {
                    calendar.set(Calendar.DAY_OF_YEAR, nextDay);
                }
                //Check if its 2nd or 4th Saturday
                if (calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == SECOND_SATURDAY
                        || calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == FOURTH_SATURDAY) {
                    holidays[dayCount] = HOLIDAY;
                }
            }
        }
    }

    /**
     * Reads two comma lists of day-of-year numbers, one for this year and one for next year, and
     * marks matching slots. A slot's day number is today plus its offset. Next-year entries are
     * matched after subtracting the current year's length. Example: today is day 360 of a 365-day
     * year; offset 10 gives 370, which matches "5" in the next-year list.
     */
    private static void addUserChosenHolidays(Context context, int[] holidays, Calendar calendar) {
        String currentYearHoliday =
                GeneralPreferences.getSharedPreference(context, "key_current_year_holiday", "");
        String nextYearHoliday =
                GeneralPreferences.getSharedPreference(context, "key_next_year_holiday", "");

        ArrayList<String> currentYearList =
                new ArrayList<>(Arrays.asList(currentYearHoliday.split(",")));
        ArrayList<String> nextYearList =
                new ArrayList<>(Arrays.asList(nextYearHoliday.split(",")));

        int todayDay = calendar.get(Calendar.DAY_OF_YEAR);
        // When both strings are empty the loop is skipped; when one is empty its list holds a
        // single empty string, which matches no day number.
        if (!TextUtils.isEmpty(currentYearHoliday) || !TextUtils.isEmpty(nextYearHoliday)) {
            for (int daysFromToday = 0; daysFromToday < holidays.length; daysFromToday++) {
                int newDayCount = todayDay + daysFromToday;
                if (nextYearList.contains(String.valueOf(newDayCount - NUMBER_OF_DAYS_IN_YEAR))
                        || currentYearList.contains(String.valueOf(newDayCount))) {
                    holidays[daysFromToday] = HOLIDAY;
                }
            }
        }
    }

    /**
     * Method is used for getting all the holidays and its days.
     *
     * @param holidays the user selected holiday list
     * @return the hashmap with holiday index as key and days as its value
     */
    private static LinkedHashMap<Integer, Integer> getHolidaysInHashMap(int[] holidays) {
        LinkedHashMap<Integer, Integer> longHolidayMap = new LinkedHashMap<>();
        for (int n = 0; n < holidays.length; n++) {
            int count = 1;
            if (holidays[n] == HOLIDAY) {
                int i;
                for (i = n + 1; i < holidays.length; i++) {
                    if (holidays[i] == HOLIDAY) {
                        count++;
                    } else {
                        break;
                    }
                }
                if (count > 1) {
                    longHolidayMap.put(n, count);
                }
                // Jumps to the slot that ended the run; the loop's increment then skips it, which
                // is harmless because that slot is not a holiday.
                n = i;
            }
        }
        return longHolidayMap;
    }

    /**
     * From the holiday hashmap, this method returns the long holiday's properties to the UI side.
     *
     * @param holidays  list of holidays
     * @param maxHolidays only holiday spans longer than this count are returned
     * @param context   current context
     * @return a list of LongHolidayInfo class object
     */
    private static List<LongHolidayInfo> getAllLongHolidays(int[] holidays, int maxHolidays, Context context) {
        final LinkedHashMap<Integer, Integer> longHolidayMap = getHolidaysInHashMap(holidays);
        final List<LongHolidayInfo> longHolidayInfos = new ArrayList<>();

        LongHolidayInfo longHolidayInfo;
        for (Map.Entry<Integer, Integer> entry : longHolidayMap.entrySet()) {
            // The comparison is strict, so a run equal to the minimum is excluded.
            if (entry.getValue() > maxHolidays) {
                final Resources resources = context.getResources();
                int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                longHolidayInfo = new LongHolidayInfo();
                Calendar nextDayCalendar = Calendar.getInstance();
                if (todayDay + entry.getKey() > NUMBER_OF_DAYS_IN_YEAR) {
                    nextDayCalendar.add(Calendar.YEAR, 1);
                    nextDayCalendar.set(Calendar.DAY_OF_YEAR, todayDay + entry.getKey() - NUMBER_OF_DAYS_IN_YEAR);
                } else {
                    nextDayCalendar.set(Calendar.DAY_OF_YEAR, todayDay + entry.getKey());
                }
                longHolidayInfo.setMonthInitial(nextDayCalendar.get(Calendar.MONTH));
                longHolidayInfo.setHolidayMonth(resources.getString(UiUtils.getMonthString(nextDayCalendar.get(Calendar.MONTH))));
                // Month is stored 0-based, so it is shifted to 1-based here; for example, March 5
                // becomes "3 5".
                longHolidayInfo.setHolidayDateFormat((nextDayCalendar.get(Calendar.MONTH) + 1) + " " +
                        nextDayCalendar.get(Calendar.DAY_OF_MONTH));
                longHolidayInfo.setCalendar(nextDayCalendar);
                //setting start date for the long holiday or weekend
                longHolidayInfo.setStartDate(String.valueOf(nextDayCalendar.get(Calendar.DAY_OF_MONTH)));
                longHolidayInfo.setNumOfDays(entry.getValue());
                // The start-date fields and image URL are read before the add below moves
                // nextDayCalendar to the last day.
                longHolidayInfo.setHolidayImageUrl(getHolidayImageUrl(nextDayCalendar, context));

                // Advances to the run's last day. Example: a 3-day run starting on the 30th of a
                // 31-day month ends on the 1st; only the day of month is kept.
                nextDayCalendar.add(Calendar.DAY_OF_YEAR, entry.getValue() - 1);
                longHolidayInfo.setEndDate(String.valueOf(nextDayCalendar.get(Calendar.DAY_OF_MONTH)));

                longHolidayInfos.add(longHolidayInfo);
            }
        }

        return longHolidayInfos;
    }

    /**
     * Uses the same lookup and sequence test as loadHolidaysFromServer; the last matching entry's
     * icon wins, and "" is returned when none match.
     */
    private static String getHolidayImageUrl(Calendar calendar, Context context) {
        ArrayList<HolidaySchema> holidaySchemaArrayList = HolidayConfig.getInstance(context).getHolidaysByDay(
                context, calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET));
        String holidayImageUrl = "";
        if (holidaySchemaArrayList != null && holidaySchemaArrayList.size() > 0) {
            for (int count = 0; count < holidaySchemaArrayList.size(); count++) {
                if (holidaySchemaArrayList.get(count).sequence > 100) {
                    holidayImageUrl = holidaySchemaArrayList.get(count).icon;
                }
            }
        }
        return holidayImageUrl;
    }

    public static Bitmap getLongHolidayImageBitmap(Context context, int month) {
        // The month is 0-based; for example, 0 loads "longholiday/jan.png", and an out-of-range
        // month gives "longholiday/.png".
        return Utils.getImageFromAssetsFile(context, "longholiday/" + getMonthInitialText(month) + ".png");
    }

    public static ArrayList<String> getHolidaysFromSharedPref(Context context, String key) {
        String holidays =
                GeneralPreferences.getSharedPreference(context, key, "");
        // An unset preference gives "", which splits into a single empty string rather than an
        // empty list.
        return new ArrayList<>(Arrays.asList(holidays.split(",")));
    }

    public static ArrayList<String> getUncheckedHolidaysFromSharedPref(Context context, String key) {
        String holidays =
                GeneralPreferences.getSharedPreference(context, key, "");
        // Same as above, but the stored list is separated by semicolons.
        return new ArrayList<>(Arrays.asList(holidays.split(";")));
    }


    private static String getMonthInitialText(int month) {
        switch (month) {
            case 0:
                return "jan";
            case 1:
                return "feb";
            case 2:
                return "mar";
            case 3:
                return "apr";
            case 4:
                return "may";
            case 5:
                return "jun";
            case 6:
                return "jul";
            case 7:
                return "aug";
            case 8:
                return "sep";
            case 9:
                return "oct";
            case 10:
                return "nov";
            case 11:
                return "dec";
        }
        return "";
    }

    /**
     * Digit codes used in the weekly-off string, where 1 is Monday and 7 is Sunday.
     */
    private static final String MON = "1";
    private static final String SAT = "6";
    private static final String SUN = "7";

    /**
     * Minimum run length when no weekly offs are stored, matching the Saturday/Sunday default.
     */
    private static final int DEFAULT_HOLIDAY_COUNT = 2;
    private static final int FOURTH_SATURDAY = 4;
    private static final int SECOND_SATURDAY = 2;
    /**
     * Marker stored in the day array for a day off; other slots stay 0.
     */
    private static final int HOLIDAY = 1;
    public static final int NOT_A_WEEK_OFF = -1;
    private static final String EMPTY_WEEK = "empty";
    private static final String TAG = "Cal:D:LongHolidayLogic";
    /**
     * Fixed when the class loads, so it is the current year's length at that moment and is used to
     * detect and undo the wrap into the next year.
     */
    private static final int NUMBER_OF_DAYS_IN_YEAR = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);

}
