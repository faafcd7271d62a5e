/*
 * Plain mutable holder for one day of a long holiday: an image URL, a day label, a holiday type
 * and a day-of-week index. No setter checks its input.
 */
package com.miui.calendar.global.longholiday;

public class LongHolidayDetailModel {

    private String imageUrl;
    private String dayOfHoliday;
    private String holidayType;
    /**
     * Starts at -1, which stays in place until a caller sets a real index.
     */
    private int dayOfWeekInitial = -1;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDayOfHoliday() {
        return dayOfHoliday;
    }

    public void setDayOfHoliday(String dayOfHoliday) {
        this.dayOfHoliday = dayOfHoliday;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public int getDayOfWeekInitial() {
        return dayOfWeekInitial;
    }

    public void setDayOfWeekInitial(int dayOfWeekInitial) {
        this.dayOfWeekInitial = dayOfWeekInitial;
    }

    @Override
    public String toString() {
        // The fields are joined with no separator between a value and the next label, and
        // dayOfWeekInitial is left out.
        return "Url: " + imageUrl + "Holiday: " + dayOfHoliday + "Type: " + holidayType;
    }
}
