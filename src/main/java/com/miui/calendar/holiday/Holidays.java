package com.miui.calendar.holiday;

import com.miui.calendar.huangli.Calendar;

/**
 * The holiday of a day for the calendar cells: a lunar festival (New Year's Eve is the day before lunar 1/1), else a
 * Gregorian one, else one fixed by a weekday rule (Mother's, Father's and Thanksgiving Day); null when none.
 */
public class Holidays {
    private static final Holidays sDefault = new Holidays();

    public static Holidays getDefault() {
        return sDefault;
    }

    public String getHolidayName(Calendar day) {
        if (day.get(Calendar.CHINESE_MONTH_IS_LEAP) == 0) {
            String lunar = HolidayConstants.sLunarHolidaysTable.get(
                    day.get(Calendar.CHINESE_MONTH) * 100 + day.get(Calendar.CHINESE_DATE));
            if (lunar != null) {
                return lunar;
            }
        }
        Calendar next = new Calendar();
        next.setTimeInMillis(day.getTimeInMillis() + 24L * 60 * 60 * 1000);
        if (next.get(Calendar.CHINESE_MONTH) == 1 && next.get(Calendar.CHINESE_DATE) == 1
                && next.get(Calendar.CHINESE_MONTH_IS_LEAP) == 0) {
            return HolidayConstants.HOLIDAY_CHINESE_NEW_YEARS_EVE;
        }
        String solar = HolidayConstants.sSolarHolidaysSimpleTable.get(
                (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH));
        if (solar != null) {
            return solar;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(day.getTimeInMillis());
        if (HolidayHelper.isMonthNthDayOfWeek(c, java.util.Calendar.MAY, 2, java.util.Calendar.SUNDAY)) {
            return HolidayConstants.HOLIDAY_MOTHERS_DAY;
        } else if (HolidayHelper.isMonthNthDayOfWeek(c, java.util.Calendar.JUNE, 3, java.util.Calendar.SUNDAY)) {
            return HolidayConstants.HOLIDAY_FATHERS_DAY;
        } else if (HolidayHelper.isMonthNthDayOfWeek(c, java.util.Calendar.NOVEMBER, 4, java.util.Calendar.THURSDAY)) {
            return HolidayConstants.HOLIDAY_THANKSGIVING_DAY;
        }
        return null;
    }
}
