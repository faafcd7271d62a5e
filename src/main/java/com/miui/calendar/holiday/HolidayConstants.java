/*
 * Holidays looks up day keys in these tables, and the sorting code reads the three level sets by
 * name. Each SparseArray table is filled once, during class initialisation, by the private table
 * helper from alternating key and name arguments. The level sets hold plain names, so a holiday
 * belongs to a level only if its name is spelled exactly as a set lists it.
 */
package com.miui.calendar.holiday;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holiday names: Gregorian ones by month * 100 + day, lunar ones by lunar month * 100 + lunar day, the weekday-rule
 * ones by name, and the levels sortHolidays orders them by.
 */
public class HolidayConstants {
    /**
     * Weekday-rule holidays have no fixed date, so their names are constants: Holidays returns
     * them directly and the level-four set reuses them.
     */
    public static final String HOLIDAY_MOTHERS_DAY = "母亲节";
    public static final String HOLIDAY_FATHERS_DAY = "父亲节";
    public static final String HOLIDAY_THANKSGIVING_DAY = "感恩节";
    /**
     * New Year's Eve has no table key because Holidays finds it by checking that the next day is
     * lunar 1/1; the level-one set reuses this constant.
     */
    public static final String HOLIDAY_CHINESE_NEW_YEARS_EVE = "除夕";

    /**
     * Key example: December 25 gives 12 * 100 + 25 = 1225. Holidays reads the simple table below,
     * not this one.
     */
    public static final SparseArray<String> sSolarHolidaysTable = table(
            101, "元旦", 214, "情人节", 308, "国际妇女节", 312, "植树节", 401, "愚人节", 501, "国际劳动节",
            504, "青年节", 601, "国际儿童节", 701, "建党节", 801, "建军节", 910, "教师节",
            1001, "国庆节", 1224, "平安夜", 1225, "圣诞节");

    /**
     * Same keys as the table above, with shorter names at 308, 501 and 601; the level sets list
     * both the short and the long forms.
     */
    public static final SparseArray<String> sSolarHolidaysSimpleTable = table(
            101, "元旦", 214, "情人节", 308, "妇女节", 312, "植树节", 401, "愚人节", 501, "劳动节",
            504, "青年节", 601, "儿童节", 701, "建党节", 801, "建军节", 910, "教师节",
            1001, "国庆节", 1224, "平安夜", 1225, "圣诞节");

    /**
     * Keys come from the lunar month and day, so lunar 8/15 gives 815; Holidays looks here only in
     * non-leap months.
     */
    public static final SparseArray<String> sLunarHolidaysTable = table(
            101, "春节", 115, "元宵节", 202, "龙抬头", 505, "端午节", 707, "七夕", 715, "中元节",
            815, "中秋节", 909, "重阳节", 1208, "腊八节", 1223, "小年");

    /**
     * Matching is by exact string; 清明 is listed here though no table in this class produces it.
     */
    public static final Set<String> sSolarHolidaysLevelOneTable = new HashSet<>(Arrays.asList(
            "春节", HOLIDAY_CHINESE_NEW_YEARS_EVE, "元旦", "清明", "劳动节", "国际劳动节", "端午节", "中秋节", "国庆节"));
    public static final Set<String> sSolarHolidaysLevelTwoTable = new HashSet<>(Arrays.asList(
            "元宵节", "七夕", "重阳节", "腊八节", "小年", "中元节", "龙抬头", "妇女节", "国际妇女节", "儿童节",
            "国际儿童节", "青年节", "教师节", "建党节", "建军节", "植树节"));
    public static final Set<String> sSolarHolidaysLevelFourTable = new HashSet<>(Arrays.asList(
            "情人节", "愚人节", "平安夜", "圣诞节", HOLIDAY_MOTHERS_DAY, HOLIDAY_FATHERS_DAY, HOLIDAY_THANKSGIVING_DAY));

    /**
     * Keys are autoboxed to Integer and cast back; an odd argument count or a misplaced type
     * throws during class initialisation.
     */
    private static SparseArray<String> table(Object... keysAndNames) {
        SparseArray<String> table = new SparseArray<>();
        for (int i = 0; i < keysAndNames.length; i += 2) {
            // A repeated key keeps only the last name, since put replaces.
            table.put((Integer) keysAndNames[i], (String) keysAndNames[i + 1]);
        }
        return table;
    }
}
