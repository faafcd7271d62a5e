/*
 * Finds holiday names for a given instant and orders them by importance. getHoliday first asks
 * getHolidayInternalList, which returns names only under the HK region check. That method combines
 * a floating-weekday rule, a solar-date table and a lunar-date table. If it yields nothing usable,
 * getHoliday falls back to the Holidays name for the day when LocalizationUtils allows it.
 * getSanFuShuJiu looks up a label by yyyyMMdd date string, and sortHolidays reorders a list using
 * the level tables. The static Calendar, Date and SimpleDateFormat are shared by all calls.
 */
package com.miui.calendar.holiday;

import android.content.Context;
import android.text.TextUtils;

import com.miui.calendar.huangli.Calendar;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.LunarDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import miui.os.Build;

public class HolidayHelper {

    public static final String TAG = "Cal:D:HolidayHelper";
    private static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static Date sSanfuDate = new Date();
    private static Calendar sMiuiCalendar = new Calendar();

    public static ArrayList<String> getHoliday(Context context, long time) {
        return getHoliday(context, time, false);
    }

    /*
     * 获取某天的节日。
     */
    public static ArrayList<String> getHoliday(Context context, long time, boolean simple) {
        Holidays holidays = Holidays.getDefault();
        // Set before any branch because the fallback below reads this shared calendar, both for
        // the duplicate check and for the name lookup.
        sMiuiCalendar.setTimeInMillis(time);
        ArrayList<String> holiday = getHolidayInternalList(time, simple);
        // The internal list is returned only when its first entry is non-empty. A list that starts
        // with the null placeholder falls through, and the SDK name is then appended to that same
        // list after its earlier entries.
        if (holiday.size() > 0 && !TextUtils.isEmpty(holiday.get(0))) {
            return holiday;
        }
        
        if (LocalizationUtils.showSDKHoliday(context)) {
        	// Outside the TW region the SDK name is always added. In TW it is skipped on the days
        	// that isDuplicateHoliday matches.
        	if (!Build.checkRegion("TW") || !isDuplicateHoliday(sMiuiCalendar)) {
                holiday.add(holidays.getHolidayName(sMiuiCalendar));
            }
            return holiday;
        } else {
        	// When SDK holidays are off, anything the internal lookup found, such as a lone null
        	// placeholder, is discarded and an empty list is returned.
        	holiday = new ArrayList<String>();
            return holiday;
        }
    }

    private static boolean isDuplicateHoliday(Calendar calendar) {
        return calendar.get(9) == 28 && calendar.get(5) == 8
                || calendar.get(9) == 10
                && calendar.get(5) == 9;
    }

    /*
     * 获取节日的内部实现。
     */
    public static ArrayList<String> getHolidayInternalList(long time, boolean simple) {
        // Every other region gets an empty list, so all the tables below apply only when this
        // region check passes.
        if (!Build.checkRegion("HK")) {
            return new ArrayList<String>();
        }

        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH);
        int day = c.get(java.util.Calendar.DAY_OF_MONTH);
        ArrayList<String> result = new ArrayList<String>();

        // The else-if chain adds at most one floating weekday holiday. It runs before the table
        // lookups, so such a name is always first in the result.
        if (isMonthNthDayOfWeek(c, java.util.Calendar.MAY, 2, java.util.Calendar.SUNDAY)) {
            result.add(HolidayConstants.HOLIDAY_MOTHERS_DAY);
        } else if (isMonthNthDayOfWeek(c, java.util.Calendar.JUNE, 3, java.util.Calendar.SUNDAY)) {
            result.add(HolidayConstants.HOLIDAY_FATHERS_DAY);
        } else if (isMonthNthDayOfWeek(c, java.util.Calendar.NOVEMBER, 4, java.util.Calendar.THURSDAY)) {
            result.add(HolidayConstants.HOLIDAY_THANKSGIVING_DAY);
        }

        // MONTH is zero-based, hence the +1. For example, March 8 gives (2+1)*100+8 = 308. A real
        // date gives a key between 101 and 1231, so the -1 used below never equals one.
        int solarKey = (month + 1) * 100 + day;

        // 2020 年的特殊调整：去掉 6 月 7 日，7 月 7 日按 6 月 7 日查表
        if (year == 2020) {
            if (solarKey == 607) {
                solarKey = -1;
            }
            if (solarKey == 707) {
                solarKey = 607;
            }
        }

        // 1949 年之前不显示 10 月 1 日的节日
        if (year < 1949 && solarKey == 1001) {
            solarKey = -1;
        }

        String stringHoliday;

        // simple selects the short-name table; both tables use the same key.
        if (simple) {
            stringHoliday = HolidayConstants.sSolarHolidaysSimpleTable.get(solarKey);
        } else {
            stringHoliday = HolidayConstants.sSolarHolidaysTable.get(solarKey);
        }

        if (stringHoliday != null) {
            result.add(stringHoliday);
        }

        int lunarDate[] = LunarDateUtil.calLunar(year, month, day);
        // lunarDate[3] 为 1 时加入空占位
        if (lunarDate[3] == 1) {
            // The null entry stays in the list. getHoliday treats a leading null as no result, and
            // sortHolidays drops it.
            result.add(null);
        }
        // The key is built the same way as solarKey: element 1 times 100 plus element 2.
        int lunarKey = lunarDate[1] * 100 + lunarDate[2];
        String lunarHoliday = HolidayConstants.sLunarHolidaysTable.get(lunarKey);
        if (lunarHoliday != null) {
            result.add(lunarHoliday);
        }
        return result;
    }

    public static String getSanFuShuJiu(long time) {
        String strDate = "";
        // Any exception while formatting is swallowed, and the lookup then runs with strDate still
        // at its initial value.
        try {
            sSanfuDate.setTime(time);
            strDate = sSimpleDateFormat.format(sSanfuDate); // 转换为当天日期
        } catch (Exception e) {
        }
        return SanFuShuJiuData.sSanFuShuJiuTable.get(strDate);
    }

    public static boolean isMonthNthDayOfWeek(java.util.Calendar c, int month, int n, int dayOfWeek) {
        int m = c.get(java.util.Calendar.MONTH);
        int d_w = c.get(java.util.Calendar.DAY_OF_WEEK);
        if (m != month) {
            return false;
        }
        if (d_w != dayOfWeek) {
            return false;
        }

        // The nth occurrence of a weekday always falls within days (n-1)*7+1 to n*7, for example
        // days 8 to 14 when n is 2.
        int d = c.get(java.util.Calendar.DAY_OF_MONTH);
        boolean inRange = d >= (n - 1) * 7 + 1 && d <= n * 7;
        if (!inRange) {
            return false;
        }

        // A copy is used so that moving it to the 1st leaves the caller's calendar untouched.
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.setTimeInMillis(c.getTimeInMillis());
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int f_w = first.get(java.util.Calendar.DAY_OF_WEEK);

        // Counts forward from the weekday of the 1st. If May 1 is a Wednesday (4) and the target
        // is Sunday (1), the first Sunday is (1+7-4)%7 = 4 days later. For n = 2 that gives 4+7+1
        // = 12.
        int m_date = (dayOfWeek + 7 - f_w) % 7 + (n - 1) * 7 + 1;

        return d == m_date;
    }

    //特殊节日按级别排序
    public static ArrayList<String> sortHolidays(ArrayList<String> holidays) {
        if (holidays == null) {
            return new ArrayList<>();
        }
        // A single entry is returned unchanged even if it is null or empty, whereas longer lists
        // lose such entries below.
        if (holidays.size() == 1) {
            return holidays;
        }

        ArrayList<String> oneLevel = new ArrayList<>();
        ArrayList<String> twoLevel = new ArrayList<>();
        ArrayList<String> threeLevel = new ArrayList<>();
        ArrayList<String> fourLevel = new ArrayList<>();
        ArrayList<String> otherHolidays = new ArrayList<>();

        if (holidays.isEmpty()) {
            return holidays;
        }

        //先添加一级节日
        for (int i = 0; i < holidays.size(); i++) {
            String holiday = holidays.get(i);
            if (!TextUtils.isEmpty(holiday)) {
                if (HolidayConstants.sSolarHolidaysLevelOneTable.contains(holiday)){
                    oneLevel.add(holiday);
                }
                //一级节日添加完成后 合并二级节日
                else if (HolidayConstants.sSolarHolidaysLevelTwoTable.contains(holiday)){//二级节日
                    twoLevel.add(holiday);
                }
                //二级节日添加完成后 合并三级节日
                else if (SanFuShuJiuData.sSanFuShuJiuTable.values().contains(holiday)){ //三伏 三九数据和三级节日合并
                    threeLevel.add(holiday);
                }
                //三级节日添加完成后 合并四级节日
                else if (HolidayConstants.sSolarHolidaysLevelFourTable.contains(holiday)){
                    fourLevel.add(holiday);
                }
                else {
                    otherHolidays.add(holiday);
                }
            }

        }
        // The input list itself is cleared and refilled, so callers holding it see the sorted
        // order: level one first and unmatched names last.
        holidays.clear();
        holidays.addAll(oneLevel);
        holidays.addAll(twoLevel);
        holidays.addAll(threeLevel);
        holidays.addAll(fourLevel);
        holidays.addAll(otherHolidays);
        return holidays;
    }
}
