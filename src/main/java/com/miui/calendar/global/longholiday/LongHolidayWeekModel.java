package com.miui.calendar.global.longholiday;

/**
 * Data class for a week day shown in the long holiday settings.
 */
public class LongHolidayWeekModel {
    private String mWeekLongName;
    private String mWeekShortName;
    private boolean mIsChecked;
    /**
     * The week position is stored as given, with no range check.
     */
    private int mWeekPosition;


    /**
     * Constructor for LongHolidayWeekModel
     *
     * @param weekShortName Set to short week name(MON, TUE)
     * @param weekLongName  Set to long week name(Monday, Tuesday)
     * @param checked       set the week checked or not
     * @param weekPosition  Position of the week day
     */
    public LongHolidayWeekModel(String weekLongName, String weekShortName, boolean checked, int weekPosition) {
        // Arguments come in this order: long name first, then short name.
        mWeekLongName = weekLongName;
        mWeekShortName = weekShortName;
        mIsChecked = checked;
        mWeekPosition = weekPosition;
    }

    public String getWeekLongName() {
        return mWeekLongName;
    }

    public void setWeekLongName(String mWeekLongName) {
        this.mWeekLongName = mWeekLongName;
    }

    public String getWeekShortName() {
        return mWeekShortName;
    }

    public void setWeekShortName(String mWeekShortName) {
        this.mWeekShortName = mWeekShortName;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * This setter replaces the checked flag passed to the constructor.
     */
    public void setIsChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
    }

    public int getWeekPosition() {
        return mWeekPosition;
    }

    public void setWeekPosition(int weekPosition) {
        this.mWeekPosition = weekPosition;
    }
}
