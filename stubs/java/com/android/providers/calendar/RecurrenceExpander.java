// Stand-in for the system calendar provider's recurrence expansion (RFC 5545 RRULE/RDATE/EXDATE, the subset
// calendar apps write: FREQ DAILY/WEEKLY/MONTHLY/YEARLY with INTERVAL, COUNT, UNTIL, BYDAY, BYMONTHDAY, BYMONTH, WKST).
package com.android.providers.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Works on java.util.Calendar in the event's zone. expand collects rule instances from expandRule,
 * which steps through up to MAX_PERIODS periods and builds each period's candidate days, using
 * monthDays for MONTHLY and YEARLY. expand then adds RDATE times not already present, drops EXDATE
 * times and sorts the result. Expansion stops at the first candidate past UNTIL, past the range
 * end, or beyond COUNT.
 */
public final class RecurrenceExpander {
    private static final long DAY = 86400000L;
    private static final int EPOCH_JULIAN_DAY = 2440588;
    private static final String[] WEEKDAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static final int MAX_PERIODS = 200000;

    private RecurrenceExpander() {
    }

    public static int julianDay(long millis, TimeZone tz) {
        return (int) Math.floorDiv(millis + tz.getOffset(millis), DAY) + EPOCH_JULIAN_DAY;
    }

    public static long dayStartMillis(int julianDay, TimeZone tz) {
        Calendar c = Calendar.getInstance(tz);
        c.clear();
        c.setTimeInMillis((julianDay - EPOCH_JULIAN_DAY) * DAY);
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
        Calendar local = Calendar.getInstance(tz);
        local.clear();
        local.set(y, m, d);
        return local.getTimeInMillis();
    }

    /** RFC 5545 duration (P1D, PT1H, P3600S, P2W, -P...) in milliseconds; 0 when absent. */
    public static long parseDuration(String duration) {
        if (duration == null || duration.isEmpty()) {
            return 0;
        }
        int sign = duration.startsWith("-") ? -1 : 1;
        long total = 0;
        long num = 0;
        for (char ch : duration.toCharArray()) {
            if (Character.isDigit(ch)) {
                num = num * 10 + (ch - '0');
                continue;
            }
            switch (ch) {
                case 'W': total += num * 7 * DAY; break;
                case 'D': total += num * DAY; break;
                case 'H': total += num * 3600000L; break;
                case 'M': total += num * 60000L; break;
                case 'S': total += num * 1000L; break;
                default: break;
            }
            num = 0;
        }
        return sign * total;
    }

    /**
     * Start times of the instances of an event that overlap [rangeBegin, rangeEnd], in order. Without a rule and
     * dates, the event itself is the only instance.
     */
    public static List<Long> expand(long dtstart, long length, String rrule, String rdate, String exdate,
            TimeZone tz, long rangeBegin, long rangeEnd) {
        List<Long> starts = new ArrayList<>();
        rangeBegin -= Math.max(length, 0);
        if (rrule == null || rrule.isEmpty()) {
            addIfIn(starts, dtstart, rangeBegin, rangeEnd);
        } else {
            expandRule(starts, dtstart, rrule, tz, rangeBegin, rangeEnd);
        }
        for (long t : parseDates(rdate, tz)) {
            if (!starts.contains(t)) {
                addIfIn(starts, t, rangeBegin, rangeEnd);
            }
        }
        starts.removeAll(parseDates(exdate, tz));
        Collections.sort(starts);
        return starts;
    }

    private static void addIfIn(List<Long> starts, long t, long rangeBegin, long rangeEnd) {
        if (t >= rangeBegin && t <= rangeEnd) {
            starts.add(t);
        }
    }

    private static void expandRule(List<Long> starts, long dtstart, String rrule, TimeZone tz,
            long rangeBegin, long rangeEnd) {
        // Rule parts other than those read below, such as BYSETPOS, BYYEARDAY, BYWEEKNO, BYHOUR,
        // BYMINUTE and BYSECOND, go into the map but are never used. Rules that carry them
        // therefore expand differently here than RFC 5545 specifies.
        Map<String, String> rule = new HashMap<>();
        for (String part : rrule.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                rule.put(part.substring(0, eq).trim().toUpperCase(Locale.ROOT), part.substring(eq + 1).trim());
            }
        }
        String freq = rule.get("FREQ");
        int interval = rule.containsKey("INTERVAL") ? Math.max(1, Integer.parseInt(rule.get("INTERVAL"))) : 1;
        int count = rule.containsKey("COUNT") ? Integer.parseInt(rule.get("COUNT")) : -1;
        long until = rule.containsKey("UNTIL") ? parseDate(rule.get("UNTIL"), tz, true) : Long.MAX_VALUE;
        String[] byDay = rule.containsKey("BYDAY") ? rule.get("BYDAY").split(",") : null;
        int[] byMonthDay = ints(rule.get("BYMONTHDAY"));
        int[] byMonth = ints(rule.get("BYMONTH"));
        int wkst = rule.containsKey("WKST") ? weekday(rule.get("WKST")) : Calendar.MONDAY;

        Calendar start = Calendar.getInstance(tz);
        start.setTimeInMillis(dtstart);
        int found = 0;
        for (int p = 0; p < MAX_PERIODS; p++) {
            List<Calendar> candidates = new ArrayList<>();
            Calendar period = (Calendar) start.clone();
            if ("DAILY".equals(freq)) {
                period.add(Calendar.DATE, p * interval);
                if (matchesDay(period, byDay) && inMonths(period, byMonth)) {
                    candidates.add(period);
                }
            } else if ("WEEKLY".equals(freq)) {
                period.setFirstDayOfWeek(wkst);
                while (period.get(Calendar.DAY_OF_WEEK) != wkst) {
                    period.add(Calendar.DATE, -1);
                }
                period.add(Calendar.DATE, 7 * p * interval);
                for (int i = 0; i < 7; i++) {
                    Calendar day = (Calendar) period.clone();
                    day.add(Calendar.DATE, i);
                    boolean match = byDay == null ? day.get(Calendar.DAY_OF_WEEK) == start.get(Calendar.DAY_OF_WEEK)
                            : matchesDay(day, byDay);
                    if (match) {
                        candidates.add(day);
                    }
                }
            } else if ("MONTHLY".equals(freq)) {
                period.set(Calendar.DAY_OF_MONTH, 1);
                period.add(Calendar.MONTH, p * interval);
                if (inMonths(period, byMonth)) {
                    monthDays(candidates, period, start, byDay, byMonthDay);
                }
            } else if ("YEARLY".equals(freq)) {
                period.set(Calendar.DAY_OF_MONTH, 1);
                period.add(Calendar.YEAR, p * interval);
                int[] months = byMonth != null ? byMonth : new int[]{start.get(Calendar.MONTH) + 1};
                for (int m : months) {
                    Calendar month = (Calendar) period.clone();
                    month.set(Calendar.MONTH, m - 1);
                    monthDays(candidates, month, start, byDay, byMonthDay);
                }
            } else {
                // FREQ SECONDLY, MINUTELY or HOURLY is valid in RFC 5545 but lands here like an
                // unknown value, so the rule yields only dtstart itself and not a series.
                addIfIn(starts, dtstart, rangeBegin, rangeEnd);
                return;
            }
            for (Calendar c : candidates) {
                long t = c.getTimeInMillis();
                if (t < dtstart) {
                    continue;
                }
                if (t > until || t > rangeEnd || (count >= 0 && found >= count)) {
                    return;
                }
                found++;
                addIfIn(starts, t, rangeBegin, rangeEnd);
            }
        }
    }

    /** The days of one month the rule picks, at the start's time of day, in order. */
    private static void monthDays(List<Calendar> out, Calendar monthStart, Calendar start, String[] byDay,
            int[] byMonthDay) {
        int max = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> days = new ArrayList<>();
        if (byDay != null) {
            for (String entry : byDay) {
                String e = entry.trim();
                int wd = weekday(e.substring(e.length() - 2));
                String ord = e.substring(0, e.length() - 2);
                List<Integer> matching = new ArrayList<>();
                for (int d = 1; d <= max; d++) {
                    Calendar c = (Calendar) monthStart.clone();
                    c.set(Calendar.DAY_OF_MONTH, d);
                    if (c.get(Calendar.DAY_OF_WEEK) == wd) {
                        matching.add(d);
                    }
                }
                if (ord.isEmpty()) {
                    days.addAll(matching);
                } else {
                    int n = Integer.parseInt(ord.replace("+", ""));
                    int idx = n > 0 ? n - 1 : matching.size() + n;
                    if (idx >= 0 && idx < matching.size()) {
                        days.add(matching.get(idx));
                    }
                }
            }
        } else if (byMonthDay != null) {
            for (int d : byMonthDay) {
                int day = d > 0 ? d : max + 1 + d;
                if (day >= 1 && day <= max) {
                    days.add(day);
                }
            }
        } else if (start.get(Calendar.DAY_OF_MONTH) <= max) {
            days.add(start.get(Calendar.DAY_OF_MONTH));
        }
        Collections.sort(days);
        for (int d : days) {
            Calendar c = (Calendar) monthStart.clone();
            c.set(Calendar.DAY_OF_MONTH, d);
            c.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, start.get(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, start.get(Calendar.MILLISECOND));
            out.add(c);
        }
    }

    private static boolean matchesDay(Calendar c, String[] byDay) {
        if (byDay == null) {
            return true;
        }
        for (String d : byDay) {
            String e = d.trim();
            if (weekday(e.substring(e.length() - 2)) == c.get(Calendar.DAY_OF_WEEK)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inMonths(Calendar c, int[] months) {
        if (months == null) {
            return true;
        }
        for (int m : months) {
            if (m == c.get(Calendar.MONTH) + 1) {
                return true;
            }
        }
        return false;
    }

    private static int weekday(String code) {
        for (int i = 0; i < WEEKDAYS.length; i++) {
            if (WEEKDAYS[i].equalsIgnoreCase(code)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Bad weekday " + code);
    }

    private static int[] ints(String list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        String[] parts = list.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    /** RDATE/EXDATE lists: "20240101T100000Z,...", "TZID=Europe/Paris:20240101T100000" or "Zone;20240101T100000". */
    private static List<Long> parseDates(String list, TimeZone tz) {
        List<Long> out = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return out;
        }
        for (String line : list.split("\n")) {
            TimeZone zone = tz;
            int sep = Math.max(line.lastIndexOf(':'), line.lastIndexOf(';'));
            if (sep > 0) {
                zone = TimeZone.getTimeZone(line.substring(0, sep).replace("TZID=", ""));
                line = line.substring(sep + 1);
            }
            for (String d : line.split(",")) {
                if (!d.trim().isEmpty()) {
                    out.add(parseDate(d.trim(), zone, false));
                }
            }
        }
        return out;
    }

    private static long parseDate(String value, TimeZone tz, boolean wholeDay) {
        try {
            SimpleDateFormat f;
            if (value.endsWith("Z")) {
                f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ROOT);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                f = new SimpleDateFormat(value.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.ROOT);
                f.setTimeZone(tz);
            }
            long t = f.parse(value).getTime();
            // A date-only UNTIL takes in the whole day.
            return wholeDay && value.length() == 8 ? t + DAY - 1 : t;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date " + value, e);
        }
    }
}
