/*
 * Static helpers over the SharedPreferences from GeneralPreferences. Each put opens its own editor
 * and calls apply(), so a later get sees the value at once while the disk write happens later.
 * Lists and arrays are stored as one JSON array string under their key. The event-id map reuses
 * putString and getString with the outside id itself as the key, so it shares one namespace with
 * every other setting.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.calendar.preferences.GeneralPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the app's settings file (GeneralPreferences' file), lists stored as JSON arrays, and the
 * map from outside event ids to the calendar's event ids kept in the same file under the outside id.
 */
public class EventIdMapper {

    /**
     * The preferences are fetched again on every call; no instance is cached here.
     */
    private static SharedPreferences prefs(Context context) {
        return GeneralPreferences.getSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key or unparsable JSON returns defaultValue itself. Otherwise a new list is built,
     * so stored ["a","b"] gives [a, b].
     */
    public static List<String> getStringList(Context context, String key, List<String> defaultValue) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return list;
    }

    public static void putStringList(Context context, String key, List<String> value) {
        prefs(context).edit().putString(key, new JSONArray(value).toString()).apply();
    }

    public static String[] getStringArray(Context context, String key, String[] defaultValue) {
        // A null default lets a missing key or bad JSON be told apart from a stored empty list.
        List<String> list = getStringList(context, key, null);
        return list == null ? defaultValue : list.toArray(new String[0]);
    }

    public static void putStringArray(Context context, String key, String[] value) {
        // This writes the same JSON format as putStringList, so getStringList and getStringArray
        // can read either.
        JSONArray array = new JSONArray();
        for (String s : value) {
            array.put(s);
        }
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    /** Remembers which calendar event an outside id stands for. */
    public static void saveEventId(Context context, String externalId, String eventId) {
        // A null outside id writes nothing. A null eventId is passed to putString, which
        // SharedPreferences treats as removing the key.
        if (externalId == null) {
            return;
        }
        putString(context, externalId, eventId);
    }

    /** The calendar event id an outside id stands for, or defaultValue when none was saved. */
    public static String resolveEventId(Context context, String externalId, String defaultValue) {
        // Any other setting stored under the same key is returned as if it were a mapped id.
        return getString(context, externalId, defaultValue);
    }
}
