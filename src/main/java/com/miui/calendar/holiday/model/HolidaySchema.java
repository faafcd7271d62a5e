package com.miui.calendar.holiday.model;

/**
 * One holiday of the synced holiday data: its id, name, icon, the day (millis of its midnight in UTC),
 * its sort sequence and whether it is hidden (hide == 1).
 */
public class HolidaySchema {
    public long id;
    public String name;
    public String icon;
    public long holidayMillis;
    public int sequence;
    public int hide;
}
