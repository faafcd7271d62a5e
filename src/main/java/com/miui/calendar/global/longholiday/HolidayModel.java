package com.miui.calendar.global.longholiday;

/**
 * A holiday in the long-holiday pick lists: a server holiday or one the user added, and whether it
 * is picked. Sorted by date.
 */
public class HolidayModel implements Comparable<HolidayModel> {
    private final String mTitle;
    private final long mDate;
    private final String mImage;
    private boolean mChecked;
    private final boolean mUserCreatedHoliday;

    public HolidayModel(String title, Long date, String image, boolean checked, boolean userCreatedHoliday) {
        mTitle = title;
        mDate = date;
        mImage = image;
        mChecked = checked;
        mUserCreatedHoliday = userCreatedHoliday;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getDate() {
        return mDate;
    }

    public String getImage() {
        return mImage;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isUserCreatedHoliday() {
        return mUserCreatedHoliday;
    }

    @Override
    public int compareTo(HolidayModel other) {
        return Long.compare(mDate, other.mDate);
    }
}
