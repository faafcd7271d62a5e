package com.miui.calendar.menstruation.util;

import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MenstruationTimeHelper {

    private MenstruationTimeHelper() {
    }

    /**
     * 计算两个日期相隔天数
     * 若toMillis日期 大于 calMillis日期，返回值 大于0，反之小于0。注意正负要求相同时间格式，
     *
     * @param calMillis 起始日期
     * @param toMillis  终止日期
     * @return offset 两个时间间隔天数
     */
    public static int getTwoDateOffSet(long calMillis, long toMillis) {
        // Division truncates toward zero: 36 hours gives 1, minus 36 hours gives -1, so both
        // inputs should be at the same time of day.
        TimeZone timeZone = TimeZone.getDefault();
        long timeOffSet = (toMillis + timeZone.getOffset(toMillis))
                - (calMillis + timeZone.getOffset(calMillis));
        return (int) (timeOffSet / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * 时间戳，偏差天数计算新的时间戳
     *
     * @param periodInstance 基准时间戳
     * @param ed             偏差天数
     * @return 偏差后的时间戳
     */
    public static long getDateByOffSet(long periodInstance, int ed) {
        // Adds calendar days in the default time zone, keeping the wall-clock time across
        // daylight-saving changes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(periodInstance);
        calendar.add(Calendar.DATE, ed);
        return calendar.getTimeInMillis();
    }

    /**
     * 时间戳计算是经期第几天
     *
     * @param startMillis 经期起始日
     * @return 今天是经期第几天
     */
    public static int getInMenstruationOffset(long startMillis) {
        long todayMillis = TimeUtils.getBeginOfToday();
        // The start day counts as day 1: a start of today gives 1, yesterday gives 2.
        return getTwoDateOffSet(startMillis, todayMillis) + 1;
    }

    /**
     * 根据起始日期，终止日期，计算经期天数
     *
     * @param startMillis 经期起始日
     * @param endMillis   经期终止日
     * @return 经期天数
     */
    public static int getMenstruationDuration(long startMillis, long endMillis) {
        // Both ends count: start and end on the same day give 1.
        return getTwoDateOffSet(startMillis, endMillis) + 1;
    }
}
