package com.miui.calendar.holiday.model;

/** One holiday: its name and the day it falls on. */
public class HolidaySchema {
    public String name;
    public long holidayMillis;
}
