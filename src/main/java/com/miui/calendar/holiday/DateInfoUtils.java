/*
 * Produces the short label texts for a calendar day and whether they use color, caching each
 * result in the current locale's map from DateInfoData under a year-month-day key. calDateInfo
 * collects holidays, the solar term and the getSanFuShuJiu text. If any exist they are sorted and
 * flagged for color; otherwise an uncolored lunar month or day label is returned.
 */
package com.miui.calendar.holiday;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.LunarDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import miuix.appcompat.R;

public class DateInfoUtils {

    /**
     * The key is the four-digit year followed by the two-digit month and day, so there is one
     * cache entry per calendar day.
     */
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    public static List<String> getDateInfoText(Context context, Calendar calendar, Resources r) {
        return getDateInfo(context, calendar, r).texts;
    }

    public static boolean getDateInfoUseColor(Context context, Calendar calendar, Resources r) {
        return getDateInfo(context, calendar, r).useColor;
    }

    private static DateInfoData.DateInfo getDateInfo(Context context, Calendar calendar, Resources r) {
        String key = mSimpleDateFormat.format(calendar.getTime());
        // The map belongs to the current default locale, so after a locale change the labels are
        // computed again.
        HashMap<String, DateInfoData.DateInfo> dataInfo = DateInfoData.get();
        if (dataInfo.containsKey(key)) {
            return dataInfo.get(key);
        }

        DateInfoData.DateInfo dateInfo = calDateInfo(context, calendar, r);
        dataInfo.put(key, dateInfo);
        return dateInfo;
    }

    public static DateInfoData.DateInfo calDateInfo(Context context, Calendar calendar, Resources r) {
        ArrayList<String> dateInfo = new ArrayList<>();

        // Holidays are skipped entirely in the Taiwan region, and any empty entry or one longer
        // than four characters is dropped.
        ArrayList<String> holidayPrevious = HolidayHelper.getHoliday(context, calendar.getTimeInMillis(), true);
        if (holidayPrevious != null && holidayPrevious.size() > 0 && !LocalizationUtils.isTaiwanRegion()) {
            for (int index = 0; index < holidayPrevious.size(); index++) {
                String holiday = holidayPrevious.get(index);
                if (TextUtils.isEmpty(holiday) || holiday.length() > 4) {
                    continue;
                }
                dateInfo.add(holiday);
            }
        }

        String solarTerm = LunarDateUtil.getSolarTerm(r, calendar);
        if (solarTerm != null) {
            dateInfo.add(solarTerm);
        }

        String sanFuShuJiu = HolidayHelper.getSanFuShuJiu(calendar.getTimeInMillis());
        if (!TextUtils.isEmpty(sanFuShuJiu)) {
            dateInfo.add(sanFuShuJiu);
        }

        // Any holiday, solar term or getSanFuShuJiu text takes precedence over the lunar date.
        if (dateInfo.size() > 0) {
            dateInfo = HolidayHelper.sortHolidays(dateInfo);
            return new DateInfoData.DateInfo(dateInfo, true);
        }

        int[] lunarArray = LunarDateUtil.calLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int lunarDay = lunarArray[2];
        int lunarMonth = lunarArray[1];
        // Index 2 is the lunar day, index 1 the month and index 3 the leap flag. On lunar day 1
        // the month name is shown, prefixed as leap when the flag is 1; on other days the day name
        // is shown.
        if (lunarArray[2] == 1) {
            if (lunarArray[3] == 1) {
                dateInfo.add(r.getText(R.string.chinese_leap) + LunarDateUtil.getMonthString(r, lunarMonth)
                        + r.getText(com.xiaomi.calendar.R.string.event_lunar_month));
            } else {
                dateInfo.add(LunarDateUtil.getMonthString(r, lunarMonth)
                        + r.getText(com.xiaomi.calendar.R.string.event_lunar_month));
            }
        } else {
            dateInfo.add(LunarDateUtil.getDayString(r, lunarDay));
        }

        return new DateInfoData.DateInfo(dateInfo, false);
    }
}
