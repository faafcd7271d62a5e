/*
 * Reads an RRULE string into public fields and writes them back. parse resets the fields and then
 * fills them from the KEY=VALUE parts, repeatsOnEveryWeekDay reads them, and toString rebuilds a
 * rule from them. Week days are single-bit flags, so sets of days can be ORed and compared.
 * timeDay2Day and day2TimeDay convert between a flag and a 0 Sunday .. 6 Saturday index, which is
 * also the index into DAY_NAMES.
 */
package com.miui.calendar.util.calendarcommon2;

import com.miui.calendar.util.EventQuery;

import java.util.Locale;

/**
 * An RFC 5545 recurrence rule (RRULE) read into fields: startDate the start, freq the frequency, byday and
 * bydayCount the BYDAY flags and their count, with the BYDAY ordinals, BYMONTHDAY, BYMONTH, INTERVAL, COUNT and
 * UNTIL beside them.
 */
public class EventRecurrence {
    /**
     * Codes stored in freq; parse maps the FREQ names to them and toString maps them back.
     */
    public static final int DAILY = 4;
    public static final int WEEKLY = 5;
    public static final int MONTHLY = 6;
    public static final int YEARLY = 7;
    /**
     * One bit per day, SU at bit 16 through SA at bit 22, each the previous one shifted left by
     * one; for example TU is SU << 2.
     */
    public static final int SU = 0x10000;
    public static final int MO = 0x20000;
    public static final int TU = 0x40000;
    public static final int WE = 0x80000;
    public static final int TH = 0x100000;
    public static final int FR = 0x200000;
    public static final int SA = 0x400000;
    /**
     * Day codes indexed 0 Sunday .. 6 Saturday, the same index timeDay2Day shifts by.
     */
    private static final String[] DAY_NAMES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /** The start of the series, read by the formatters when BYDAY is absent. */
    public EventQuery startDate;
    /** The frequency: DAILY 4, WEEKLY 5, MONTHLY 6, YEARLY 7 (0 when unset). */
    public int freq;
    /** BYDAY flags (SU..SA) and their ordinals (0 = every such day; 2 = second; -1 = last). */
    public int[] byday = new int[0];
    /**
     * Entry i is the ordinal of byday[i]. Both arrays take the length of the BYDAY list, so when a
     * day name is not recognised only the first bydayCount entries hold data.
     */
    public int[] bydayNum = new int[0];
    /** How many BYDAY entries byday holds. */
    public int bydayCount;
    public int[] bymonthday = new int[0];
    public int[] bymonth = new int[0];
    public int interval;
    public int count;
    public String until;

    /** Reads an RRULE such as "FREQ=WEEKLY;BYDAY=MO,WE;COUNT=4". */
    public void parse(String rule) {
        // All parsed fields are reset first so values from an earlier rule don't survive a
        // reparse; a null rule leaves them in this empty state.
        freq = 0;
        bydayCount = 0;
        byday = new int[0];
        bydayNum = new int[0];
        bymonthday = new int[0];
        bymonth = new int[0];
        interval = 0;
        count = 0;
        until = null;
        if (rule == null) {
            return;
        }
        // Locale.ROOT makes the upper-casing independent of the device language, so lower-case
        // keys and day names match too. Parts without '=' and unknown keys are skipped.
        for (String part : rule.toUpperCase(Locale.ROOT).split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 1);
            switch (key) {
                case "FREQ":
                    freq = "DAILY".equals(value) ? DAILY : "WEEKLY".equals(value) ? WEEKLY
                            : "MONTHLY".equals(value) ? MONTHLY : "YEARLY".equals(value) ? YEARLY : 0;
                    break;
                case "INTERVAL":
                    // A non-numeric value throws NumberFormatException out of parse, leaving the
                    // fields parsed so far.
                    interval = Integer.parseInt(value);
                    break;
                case "COUNT":
                    count = Integer.parseInt(value);
                    break;
                case "UNTIL":
                    until = value;
                    break;
                case "BYMONTHDAY": {
                    String[] days = value.split(",");
                    bymonthday = new int[days.length];
                    for (int i = 0; i < days.length; i++) {
                        bymonthday[i] = Integer.parseInt(days[i]);
                    }
                    break;
                }
                case "BYMONTH": {
                    String[] months = value.split(",");
                    bymonth = new int[months.length];
                    for (int i = 0; i < months.length; i++) {
                        bymonth[i] = Integer.parseInt(months[i]);
                    }
                    break;
                }
                case "BYDAY": {
                    String[] days = value.split(",");
                    byday = new int[days.length];
                    bydayNum = new int[days.length];
                    for (String day : days) {
                        // The last two characters are the day code and anything before them is the
                        // ordinal: "-1FR" gives FR with -1, "+2MO" gives MO with 2, and "TU" gives
                        // TU with 0. An entry shorter than two characters throws
                        // StringIndexOutOfBoundsException.
                        String name = day.substring(day.length() - 2);
                        String num = day.substring(0, day.length() - 2);
                        for (int d = 0; d < DAY_NAMES.length; d++) {
                            if (DAY_NAMES[d].equals(name)) {
                                byday[bydayCount] = timeDay2Day(d);
                                bydayNum[bydayCount] = num.isEmpty() ? 0 : Integer.parseInt(num.replace("+", ""));
                                bydayCount++;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** True when the rule repeats weekly on exactly Monday to Friday. */
    public boolean repeatsOnEveryWeekDay() {
        // Exactly five entries, all with ordinal 0, are needed. ORing them and comparing with
        // MO..FR rejects duplicates, since "MO,MO,TU,WE,TH" ORs to a value without FR.
        if (freq != WEEKLY || bydayCount != 5) {
            return false;
        }
        int all = 0;
        for (int i = 0; i < bydayCount; i++) {
            if (bydayNum[i] != 0) {
                return false;
            }
            all |= byday[i];
        }
        return all == (MO | TU | WE | TH | FR);
    }

    /** The BYDAY flag of a week day counted 0 Sunday .. 6 Saturday. */
    public static int timeDay2Day(int weekDay) {
        if (weekDay < 0 || weekDay > 6) {
            throw new IllegalArgumentException("bad weekday: " + weekDay);
        }
        // weekDay 3 (Wednesday) gives SU << 3, which is WE.
        return SU << weekDay;
    }

    /** The week day (0 Sunday .. 6 Saturday) of a BYDAY flag. */
    public static int day2TimeDay(int flag) {
        // SU sits at bit 16, so the trailing-zero count minus 16 is the index: TU, 0x40000, has 18
        // trailing zeros, giving 2.
        return Integer.numberOfTrailingZeros(flag) - 16;
    }

    /** Writes the fields back as an RRULE. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FREQ=");
        // Any freq other than DAILY, WEEKLY or MONTHLY is written as YEARLY.
        sb.append(freq == DAILY ? "DAILY" : freq == WEEKLY ? "WEEKLY" : freq == MONTHLY ? "MONTHLY" : "YEARLY");
        // Parts are always written in the order UNTIL, COUNT, INTERVAL, BYDAY, BYMONTHDAY,
        // BYMONTH, so a parse and toString round trip may reorder the input.
        if (until != null) {
            sb.append(";UNTIL=").append(until);
        }
        if (count > 0) {
            sb.append(";COUNT=").append(count);
        }
        if (interval > 1) {
            sb.append(";INTERVAL=").append(interval);
        }
        if (bydayCount > 0) {
            sb.append(";BYDAY=");
            for (int i = 0; i < bydayCount; i++) {
                // An ordinal of 0 gives the bare day code; any other ordinal prefixes it, so -1
                // with FR gives "-1FR".
                sb.append(i > 0 ? "," : "").append(bydayNum[i] != 0 ? String.valueOf(bydayNum[i]) : "")
                        .append(DAY_NAMES[day2TimeDay(byday[i])]);
            }
        }
        if (bymonthday.length > 0) {
            sb.append(";BYMONTHDAY=");
            for (int i = 0; i < bymonthday.length; i++) {
                sb.append(i > 0 ? "," : "").append(bymonthday[i]);
            }
        }
        if (bymonth.length > 0) {
            sb.append(";BYMONTH=");
            for (int i = 0; i < bymonth.length; i++) {
                sb.append(i > 0 ? "," : "").append(bymonth[i]);
            }
        }
        return sb.toString();
    }
}
