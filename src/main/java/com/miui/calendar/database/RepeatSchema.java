/*
 * Serializable repeat rule for a note: a type code, a step interval and an optional weekday list.
 * NotesRepo reads these to choose the calendar unit and the number of occurrence rows.
 */
package com.miui.calendar.database;

import java.io.Serializable;
import java.util.List;

public class RepeatSchema implements Serializable {

    /**
     * These are counts of generated occurrences, not time spans. A weekly rule with interval 2
     * gives 54 rows over 108 weeks.
     */
    public static final int MAX_DAYS = 365;
    public static final int MAX_WEEKS = 54;
    public static final int MAX_MONTHS = 24;
    public static final int MAX_YEARS = 5;

    /**
     * Type codes compared by NotesRepo. CUSTOM_WEEKLY with a non-empty weekday list produces rows
     * for each listed weekday.
     */
    public static final int NEVER = 0;
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int YEARLY = 4;
    public static final int CUSTOM_DAILY = 5;
    public static final int CUSTOM_WEEKLY = 6;


    private int repeatType;
    /**
     * Step in the unit of the type. A value of zero makes updateNotesSettings change nothing.
     */
    private int interval;
    private List<Integer> repeatWeekDays; // Used only in case of Custom Repeat


    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<Integer> getRepeatWeekDays() {
        return repeatWeekDays;
    }

    public void setRepeatWeekDays(List<Integer> repeatWeekDays) {
        this.repeatWeekDays = repeatWeekDays;
    }
}
