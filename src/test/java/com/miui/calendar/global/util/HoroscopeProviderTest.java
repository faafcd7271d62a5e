/*
 * Tests HoroscopeProvider through the application's ContentResolver: it inserts two named rows,
 * reads the names back in _id order from the table URI and from a single-row URI, updates one row,
 * deletes it by id and checks the names left after each step.
 */
package com.miui.calendar.global.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeProviderTest {
    /**
     * Values with only the name column, used for both inserts and the update.
     */
    private static ContentValues sign(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }

    /**
     * Names sorted by _id and joined with spaces, trimmed, so an empty result becomes an empty
     * string.
     */
    private static String names(ContentResolver resolver, Uri uri) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = resolver.query(uri, new String[]{"name"}, null, null, "_id")) {
            while (c.moveToNext()) out.append(c.getString(0)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void horoscopeTableWorksThroughTheContentResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The returned URI has the new row's id appended, so querying it returns just that row.
        Uri leo = resolver.insert(HoroscopeProvider.CONTENT_URI, sign("Leo"));
        resolver.insert(HoroscopeProvider.CONTENT_URI, sign("Virgo"));
        assertEquals("Leo Virgo", names(resolver, HoroscopeProvider.CONTENT_URI));
        assertEquals("Leo", names(resolver, leo));

        assertEquals(1, resolver.update(leo, sign("Aries"), null, null));
        assertEquals("Aries Virgo", names(resolver, HoroscopeProvider.CONTENT_URI));

        // The delete URI is rebuilt from the parsed id, pointing at the same row as leo.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(HoroscopeProvider.CONTENT_URI,
                ContentUris.parseId(leo)), null, null));
        assertEquals("Virgo", names(resolver, HoroscopeProvider.CONTENT_URI));
    }
}
