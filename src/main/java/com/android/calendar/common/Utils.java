package com.android.calendar.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;

/** Calendar helpers shared by the app. */
public class Utils {
    /**
     * The row of the calendar new events go to, in a cursor over {@code EditEventHelper.CALENDAR_PROJECTION}: the
     * first account's own (primary) calendar, the one whose owner is the account itself, else the first row.
     */
    public static int getDefaultCalendarPosition(Context context, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return -1;
        }
        int owner = cursor.getColumnIndexOrThrow(Calendars.OWNER_ACCOUNT);
        int account = cursor.getColumnIndexOrThrow(Calendars.ACCOUNT_NAME);
        do {
            String ownerAccount = cursor.getString(owner);
            if (ownerAccount != null && ownerAccount.equals(cursor.getString(account))) {
                return cursor.getPosition();
            }
        } while (cursor.moveToNext());
        return 0;
    }
}
