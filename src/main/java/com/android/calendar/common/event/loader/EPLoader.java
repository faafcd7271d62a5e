/*
 * Queries the calendar provider's extended-properties rows for one event and returns them as a
 * name-to-value map, empty when the event has none or the cursor is null.
 */
package com.android.calendar.common.event.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an event's extended properties (EP) as a name to value map.
 */
public class EPLoader {
    public static Map<String, String> loadEPMap(Context context, long eventId) {
        Map<String, String> map = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.ExtendedProperties.CONTENT_URI,
                new String[]{CalendarContract.ExtendedProperties.NAME, CalendarContract.ExtendedProperties.VALUE},
                CalendarContract.ExtendedProperties.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // A name stored twice keeps the value from the last row the cursor returns.
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no extended properties stored for this calendar
        }
        // When the query throws, the rows read before the failure stay in the map, so callers get
        // a possibly partial or empty map, never null.
        return map;
    }
}
