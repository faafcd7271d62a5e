/*
 * Room type converters that store a Calendar as the RequestUtils.encryptData form of its epoch
 * milliseconds, and restore it by decrypting and parsing that text.
 */
package com.miui.calendar.menstruation.repository;

import androidx.room.TypeConverter;

import com.miui.calendar.util.RequestUtils;

import java.util.Calendar;

public class Converters {
    /**
     * 加密的时间戳字符串转换为日历
     */
    @TypeConverter
    public static Calendar stringToCalendar(String timeStamp) {
        String date = RequestUtils.decryptData(timeStamp);
        Calendar calendar = Calendar.getInstance();

        // If the decrypted text is not a decimal long, Long.parseLong throws
        // NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(date));
        return calendar;
    }

    /**
     * 日历转换为加密的时间戳字符串
     */
    @TypeConverter
    public static String calendarToString(Calendar calendar) {
        return RequestUtils.encryptData(String.valueOf(calendar.getTimeInMillis()));
    }
}
