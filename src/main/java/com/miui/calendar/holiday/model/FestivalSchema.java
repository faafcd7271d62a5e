package com.miui.calendar.holiday.model;

/**
 * One festival of a synced list: its name on its day ("yyyy-MM-dd"), its sequence and whether it is hidden, as in
 * HolidaySchema; julianDay is worked out when loaded.
 */
public class FestivalSchema {
    public long id;
    public String name;
    public String day;
    public int sequence;
    public int hide;
    public transient int julianDay;
}
