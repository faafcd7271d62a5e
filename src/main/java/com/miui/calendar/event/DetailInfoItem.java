package com.miui.calendar.event;

/**
 * One row of an event detail screen: an optional icon (0 for none), two lines, the group it is shown in (a new
 * group starts with a gap), what a tap does and whether an arrow says it can be tapped.
 */
public class DetailInfoItem {
    public int iconResId;
    public String primaryTitle;
    public String secondaryTitle;
    public long groupId;
    public Runnable clickCallback;
    public boolean showRightArrow;
}
