/*
 * Keeps football match reminders as a JSON list in a private file, with a weakly held in-memory
 * copy. Reads go through getFootballMatchReminders, which reloads the file once the garbage
 * collector has dropped the cached list. Add and delete edit that same list and then rewrite the
 * whole file. Every public method locks the single shared instance.
 */
package com.miui.calendar.global.football;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.calendar.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FootballMatchHelper {
    public static final String TAG = "Cal:D:FootballMatchHelper";

    /**
     * A weak reference lets the list be reclaimed under memory pressure; the next read rebuilds it
     * from the file.
     */
    private WeakReference<List<FootballMatchReminder>> mFootballMatchCache;
    private static final String FOOTBALL_MATCH_REMIND_FILE_NAME = "football_match_remind.json";

    private static volatile FootballMatchHelper mSingleton;

    // Singleton
    private FootballMatchHelper() {
        mFootballMatchCache = new WeakReference<>(null);
    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock once the
     * instance exists.
     */
    public static FootballMatchHelper getInstance() {
        if (mSingleton == null) {
            synchronized (FootballMatchHelper.class) {
                if (mSingleton == null) {
                    mSingleton = new FootballMatchHelper();
                }
            }
        }
        return mSingleton;
    }

    public synchronized List<FootballMatchReminder> getFootballMatchReminders(Context context) {
        List<FootballMatchReminder> result = mFootballMatchCache.get();
        if (result == null) {
            result = getFootballMatchFromFile(context);
            mFootballMatchCache.clear();
            mFootballMatchCache = new WeakReference<>(result);
        }
        return result;
    }

    private List<FootballMatchReminder> getFootballMatchFromFile(Context context) {
        String football = FileUtils.getStringFromFile(context, FOOTBALL_MATCH_REMIND_FILE_NAME);
        if (!TextUtils.isEmpty(football)) {
            Gson gson = new Gson();
            // The TypeToken supplies the generic list type, so Gson builds FootballMatchReminder
            // objects rather than maps.
            return gson.fromJson(football, FootballMatchReminder.getListType());
        } else {
            // A missing or empty file yields a new empty ArrayList, so add can append to it
            // straight away.
            return new ArrayList<>();
        }
    }

    public synchronized void addFootballMatchReminder(Context context, FootballMatchReminder reminder) {
        List<FootballMatchReminder> reminders = getFootballMatchReminders(context);
        // contains relies on FootballMatchReminder.equals, which compares matchId only, so a
        // second reminder with a known id is ignored.
        if (!reminders.contains(reminder)) {
            reminders.add(reminder);
            updateFootballMatchFile(context, reminders);
        }
    }

    public synchronized void deleteFootballMatchReminder(Context context, FootballMatchReminder reminder) {
        List<FootballMatchReminder> reminders = getFootballMatchReminders(context);
        if (reminders.contains(reminder)) {
            reminders.remove(reminder);
            updateFootballMatchFile(context, reminders);
        }
    }

    private synchronized void updateFootballMatchFile(Context context,
            List<FootballMatchReminder> reminders) {
        Gson gson = new Gson();
        FileUtils.saveStringToFile(context, FOOTBALL_MATCH_REMIND_FILE_NAME, gson.toJson(reminders));
    }
}
