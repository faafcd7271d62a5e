/*
 * Stores the desk theme list as one Gson JSON string in DiskStringCache, using the application
 * context, so callers pass no context. Each read parses the whole string again and each write
 * replaces all of it. The synchronized methods keep updateList's read, merge and write from
 * interleaving with another read or write. The loaded flag is separate: it is volatile and
 * unsynchronized, and a sync sets it.
 */
package cache;

import android.content.Context;

import com.android.calendar.homepage.desk.DeskThemeSchema;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.util.DiskStringCache;
import com.android.calendar.application.CalendarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The desk theme images by day (sorted), kept in the disk cache under "desk_theme_list"; loadFinished is false while
 * a sync is running.
 */
public class DeskThemeCache {
    private static final String KEY = "desk_theme_list";
    private static final DeskThemeCache sInstance = new DeskThemeCache();
    /**
     * Starts true, so the cache counts as loaded before any sync; volatile so a value set on one
     * thread is seen on others.
     */
    private volatile boolean mLoadFinished = true;

    public static DeskThemeCache getInstance() {
        return sInstance;
    }

    public void setLoadFinished(boolean finished) {
        mLoadFinished = finished;
    }

    public boolean isLoadFinished() {
        return mLoadFinished;
    }

    public synchronized List<DeskThemeSchema> getList() {
        List<DeskThemeSchema> list = new Gson().fromJson(DiskStringCache.getString(context(), KEY),
                new TypeToken<ArrayList<DeskThemeSchema>>() {
                }.getType());
        // When Gson yields null, an empty list is returned instead, so callers never get null;
        // each call returns a freshly parsed list, and editing it stores nothing until setList or
        // updateList.
        return list != null ? list : new ArrayList<>();
    }

    public synchronized boolean isEmpty() {
        // Parses the whole stored JSON just to test for emptiness.
        return getList().isEmpty();
    }

    public synchronized void clear() {
        DiskStringCache.removeString(context(), KEY);
    }

    public synchronized void setList(ArrayList<DeskThemeSchema> list) {
        DiskStringCache.putString(context(), KEY, new Gson().toJson(list));
    }

    /** Adds the days not stored yet, keeps the list sorted by day, and returns the stored JSON. */
    public synchronized String updateList(ArrayList<DeskThemeSchema> list) {
        List<DeskThemeSchema> merged = getList();
        for (DeskThemeSchema item : list) {
            boolean known = false;
            for (DeskThemeSchema old : merged) {
                // Items added earlier in this loop are in merged too, so a day repeated in the
                // incoming list is added once; an item with a null day never matches and is always
                // appended.
                known |= old.day != null && old.day.equals(item.day);
            }
            if (!known) {
                merged.add(item);
            }
        }
        // Days compare as text, so the order is lexicographic; String.valueOf sorts a null day as
        // "null" instead of throwing.
        merged.sort((a, b) -> String.valueOf(a.day).compareTo(String.valueOf(b.day)));
        String json = new Gson().toJson(merged);
        DiskStringCache.putString(context(), KEY, json);
        return json;
    }

    private static Context context() {
        return CalendarApplication.getInstance();
    }
}
