/*
 * Converts the end of a repeat between a parsed recurrence, RRULE text and a display string.
 * fromEventRecurrence reads the end out of a recurrence, and applyTo appends it as COUNT or UNTIL
 * to an RRULE that has no end. getRepeatEndString words it with plural and date resources. UNTIL
 * values are read and written in UTC.
 */
package com.miui.calendar.repeats;

import android.content.Context;
import android.text.format.DateUtils;

import com.miui.calendar.util.calendarcommon2.EventRecurrence;
import com.xiaomi.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Where a repeat ends: never (0), on a date (1, untilMillis) or after a number of times (2, count). */
public class RepeatEndSchema {
    public static final int NEVER = 0;
    public static final int UNTIL = 1;
    public static final int COUNT = 2;

    public int type;
    public long untilMillis;
    public int count;

    public RepeatEndSchema(int type, long untilMillis, int count) {
        this.type = type;
        this.untilMillis = untilMillis;
        this.count = count;
    }

    public static RepeatEndSchema fromEventRecurrence(EventRecurrence r) {
        // A positive count wins over an until value when both are set.
        if (r.count > 0) {
            return new RepeatEndSchema(COUNT, 0, r.count);
        }
        if (r.until != null) {
            // An until longer than 8 characters carries a time part and uses the date-time
            // pattern. An 8-character value is a date only and parses to midnight UTC.
            SimpleDateFormat f = new SimpleDateFormat(r.until.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // The trailing Z is stripped because neither pattern expects it; the UTC zone set
                // above keeps its meaning.
                return new RepeatEndSchema(UNTIL, f.parse(r.until.replace("Z", "")).getTime(), 0);
            } catch (ParseException e) {
                // An until that fails to parse is treated as a repeat that never ends.
                return new RepeatEndSchema(NEVER, 0, 0);
            }
        }
        return new RepeatEndSchema(NEVER, 0, 0);
    }

    /** The rule with this end. */
    public String applyTo(String rrule) {
        StringBuilder sb = new StringBuilder(rrule);
        // NEVER, or any other type, appends nothing, so the rule comes back unchanged.
        if (type == COUNT) {
            sb.append(";COUNT=").append(count);
        } else if (type == UNTIL) {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            sb.append(";UNTIL=").append(f.format(untilMillis));
        }
        return sb.toString();
    }

    public String getRepeatEndString(Context context) {
        if (type == COUNT) {
            return context.getResources().getQuantityString(R.plurals.event_repeat_end_count, count, count);
        }
        if (type == UNTIL) {
            return context.getString(R.string.event_repeat_end_until,
                    DateUtils.formatDateTime(context, untilMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        }
        return context.getString(R.string.event_repeat_end_never);
    }

    @Override
    public String toString() {
        return "RepeatEndSchema{" + type + "," + untilMillis + "," + count + "}";
    }
}
