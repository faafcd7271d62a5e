package com.miui.calendar.holiday;

import com.miui.calendar.util.LunarDateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The first days of the three fu (dog-day) periods and of the nine nines, by "yyyyMMdd", for 1901..2100. Chufu is
 * the third geng day from the summer solstice on, zhongfu the fourth, mofu the first geng day from the start of
 * autumn on; the first nine starts on the winter solstice and each nine lasts nine days.
 */
public class SanFuShuJiuData {
    private static final String[] NINES = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};
    private static final int SUMMER_SOLSTICE = 6;
    private static final int START_OF_AUTUMN = 9;
    private static final int WINTER_SOLSTICE = 18;

    public static final Map<String, String> sSanFuShuJiuTable;

    static {
        Map<String, String> table = new HashMap<>();
        for (int year = 1901; year <= 2100; year++) {
            GregorianCalendar day = termDay(year, Calendar.JUNE, SUMMER_SOLSTICE);
            for (int geng = 0; geng < 4; day.add(Calendar.DATE, 1)) {
                if (isGengDay(day) && ++geng >= 3) {
                    table.put(key(day), geng == 3 ? "初伏" : "中伏");
                }
            }
            day = termDay(year, Calendar.AUGUST, START_OF_AUTUMN);
            while (!isGengDay(day)) {
                day.add(Calendar.DATE, 1);
            }
            table.put(key(day), "末伏");
            day = termDay(year, Calendar.DECEMBER, WINTER_SOLSTICE);
            for (String nine : NINES) {
                table.put(key(day), nine);
                day.add(Calendar.DATE, 9);
            }
        }
        sSanFuShuJiuTable = Collections.unmodifiableMap(table);
    }

    /** The day of the month on which the solar term begins. */
    private static GregorianCalendar termDay(int year, int month, int term) {
        GregorianCalendar day = new GregorianCalendar(year, month, 1);
        while (LunarDateUtil.getSolarTermIndex(year, month, day.get(Calendar.DAY_OF_MONTH)) != term) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    /** Geng is the seventh heavenly stem: (julian day number + 9) mod 10 == 6 (2000-01-01 was a wu day, 4). */
    private static boolean isGengDay(GregorianCalendar day) {
        long jdn = Math.floorDiv(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH)).getTimeInMillis() + day.get(Calendar.ZONE_OFFSET)
                + day.get(Calendar.DST_OFFSET), 86400000L) + 2440588;
        return (jdn + 9) % 10 == 6;
    }

    private static String key(GregorianCalendar day) {
        return String.format(Locale.US, "%04d%02d%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }
}
