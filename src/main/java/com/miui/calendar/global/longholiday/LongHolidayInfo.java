/*
 * Mutable holder for one long holiday period: a Calendar, start and end date strings, an image
 * URL, a month label, a holiday count, a number of days, a month index and a date format string.
 * Getters return and setters store values as given, with no checks.
 */
package com.miui.calendar.global.longholiday;

import java.util.Calendar;

public class LongHolidayInfo {

    private Calendar mCalendar;
    private String startDate;
    private String endDate;
    private String holidayImageUrl;
    private String holidayMonth;
    /**
     * The count starts at zero, so an info that is never filled in reports no holidays.
     */
    private int holidayCount = 0;
    private int numOfDays;
    /**
     * Starts at -1 and keeps that value until a month index is set.
     */
    private int monthInitial = -1;
    /**
     * Defaults to an empty string rather than null, so it can be used as text before any setter
     * runs.
     */
    private String holidayDateFormat = "";

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        // Only the reference is stored, so later changes the caller makes to this Calendar show
        // through getCalendar().
        this.mCalendar = calendar;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHolidayMonth() {
        return holidayMonth;
    }

    public void setHolidayMonth(String month) {
        this.holidayMonth = month;
    }

    public int getHolidayCount() {
        return holidayCount;
    }

    public void setHolidayCount(int holidayCount) {
        this.holidayCount = holidayCount;
    }

    public String getHolidayImageUrl() {
        return holidayImageUrl;
    }

    public void setHolidayImageUrl(String holidayImageUrl) {
        this.holidayImageUrl = holidayImageUrl;
    }

    public int getNumOfDays() {
        return numOfDays;
    }

    public void setNumOfDays(int numOfDays) {
        this.numOfDays = numOfDays;
    }

    public int getMonthInitial() {
        return monthInitial;
    }

    public void setMonthInitial(int monthInitial) {
        this.monthInitial = monthInitial;
    }

    public String getHolidayDateFormat() {
        return holidayDateFormat;
    }

    public void setHolidayDateFormat(String dateFormat) {
        this.holidayDateFormat = dateFormat;
    }
}
