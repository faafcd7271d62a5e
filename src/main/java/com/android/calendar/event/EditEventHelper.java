package com.android.calendar.event;

import android.provider.CalendarContract.Calendars;

import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.repeats.RepeatEndSchema;
import com.miui.calendar.repeats.RepeatSchema;

import java.util.Calendar;
import java.util.TimeZone;

/** What the event editor reads from the calendar provider, and its repeat choices. */
public class EditEventHelper extends AbstractEventHelper {
    /** The calendars an event can be put in. */
    public static final String[] CALENDAR_PROJECTION = new String[] {
            Calendars._ID,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.OWNER_ACCOUNT,
            Calendars.CALENDAR_COLOR,
            Calendars.CALENDAR_ACCESS_LEVEL,
            Calendars.VISIBLE,
            Calendars.ACCOUNT_NAME,
            Calendars.ACCOUNT_TYPE,
    };

    public static final int DOES_NOT_REPEAT = 0;
    public static final int REPEATS_DAILY = 1;
    public static final int REPEATS_EVERY_WEEKDAY = 2;
    public static final int REPEATS_WEEKLY_ON_DAY = 3;
    public static final int REPEATS_MONTHLY_ON_DAY_COUNT = 4;
    public static final int REPEATS_MONTHLY_ON_DAY = 5;
    public static final int REPEATS_YEARLY = 6;
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Sets the event's rule for one of the editor's repeat choices, relative to its start; a custom schema, when
     * given, is applied by the editor itself.
     */
    public static void updateRecurrenceRuleCustom(int selection, Event model, int weekStart, RepeatSchema custom,
            RepeatEndSchema end) {
        Calendar start = Calendar.getInstance(model.getEx().getTimezone() == null ? TimeZone.getDefault()
                : TimeZone.getTimeZone(model.getEx().getTimezone()));
        start.setTimeInMillis(model.getEx().getStart());
        String day = DAYS[start.get(Calendar.DAY_OF_WEEK) - 1];
        String rule;
        switch (selection) {
            case REPEATS_DAILY:
                rule = "FREQ=DAILY";
                break;
            case REPEATS_EVERY_WEEKDAY:
                rule = "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR";
                break;
            case REPEATS_WEEKLY_ON_DAY:
                rule = "FREQ=WEEKLY;BYDAY=" + day;
                break;
            case REPEATS_MONTHLY_ON_DAY_COUNT: {
                int n = (start.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
                rule = "FREQ=MONTHLY;BYDAY=" + (n == 5 ? -1 : n) + day;
                break;
            }
            case REPEATS_MONTHLY_ON_DAY:
                rule = "FREQ=MONTHLY;BYMONTHDAY=" + start.get(Calendar.DAY_OF_MONTH);
                break;
            case REPEATS_YEARLY:
                rule = "FREQ=YEARLY";
                break;
            default:
                rule = null;
        }
        model.getEx().setRrule(rule == null ? null : rule + ";WKST=" + DAYS[weekStart - 1]);
    }
}
