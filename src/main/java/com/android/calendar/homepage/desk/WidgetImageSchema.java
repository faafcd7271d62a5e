package com.android.calendar.homepage.desk;

/** One day's widget image for a widget size: its day ("yyyyMMdd"), theme category, size and image address. */
public class WidgetImageSchema {
    public int categoryId;
    public String day;
    public String size;
    public String imageUrl;
}
