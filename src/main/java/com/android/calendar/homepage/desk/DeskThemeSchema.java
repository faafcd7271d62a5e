package com.android.calendar.homepage.desk;

/** One day's desk theme image: its day ("yyyyMMdd"), theme category and image address. */
public class DeskThemeSchema {
    public int categoryId;
    public String day;
    public String imageUrl;
}
