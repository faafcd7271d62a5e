package com.miui.calendar.holiday;

import android.content.Context;

/** Starts the festival and holiday sync (after the privacy notice is accepted, from settings, on first launch). */
public class HolidayService {
    public static void startSyncHoliday(Context context) {
        FestivalSyncHelperKt.startSyncHoliday(context.getApplicationContext());
    }
}
