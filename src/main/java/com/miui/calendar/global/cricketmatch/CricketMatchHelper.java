/*
 * Process-wide singleton that stores cricket-match reminders as a JSON array in a private file
 * through Gson. Reads go through a weakly held in-memory list, so callers share one list object
 * until the garbage collector drops it; the next read then reloads it from the file. Each mutator
 * changes that shared list in place and then rewrites the whole file, and every public method is
 * synchronized on the instance.
 */
package com.miui.calendar.global.cricketmatch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.calendar.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CricketMatchHelper {
    public static final String TAG = "Cal:D:CricketMatchHelper";

    private static final String CRICKET_MATCH_REMIND_FILE_NAME = "cricket_match_remind.json";

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile CricketMatchHelper mSingleton;
    private WeakReference<List<CricketMatchReminder>> mCricketMatchCache;

    private CricketMatchHelper() {
        mCricketMatchCache = new WeakReference<>(null);
    }

    public static CricketMatchHelper getInstance() {
        if (mSingleton == null) {
            synchronized (CricketMatchHelper.class) {
                if (mSingleton == null) {
                    mSingleton = new CricketMatchHelper();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Returns the live cached list, not a copy, so a caller's changes show up in later reads while
     * the cache survives. The list is kept only while something else references it.
     */
    public synchronized List<CricketMatchReminder> getCricketMatchReminders(Context context) {
        List<CricketMatchReminder> reminderList = mCricketMatchCache.get();
        if (reminderList == null) {
            reminderList = getCricketMatchFromFile(context);
            mCricketMatchCache.clear();
            mCricketMatchCache = new WeakReference<>(reminderList);
        }
        return reminderList;
    }

    private List<CricketMatchReminder> getCricketMatchFromFile(Context context) {
        Gson gson = new Gson();
        String cricketMatchString = FileUtils.getStringFromFile(context,
                CRICKET_MATCH_REMIND_FILE_NAME);
        // A missing or empty file yields a new empty ArrayList, so callers get a non-null list in
        // that case.
        if (!TextUtils.isEmpty(cricketMatchString)) {
            List<CricketMatchReminder> matchReminders = gson.fromJson(
                    cricketMatchString, CricketMatchReminder.getListType());
            return matchReminders;
        }
        return new ArrayList<>();
    }

    public synchronized void addCricketMatchReminder(Context context,
                                        CricketMatchReminder cricketMatch) {
        List<CricketMatchReminder> list = getCricketMatchReminders(context);
        // contains relies on CricketMatchReminder.equals, which compares only matchId, so a second
        // reminder with the same id is ignored even if its teams or time differ.
        if (list.contains(cricketMatch)) {
            return;
        }
        list.add(cricketMatch);
        updateCricketMatchFile(context, list);
    }

    public synchronized void deleteCricketMatchReminder(Context context,
                                           CricketMatchReminder cricketMatch) {
        List<CricketMatchReminder> list = getCricketMatchReminders(context);
        // Removes by matchId equality, and the file is rewritten only when something was actually
        // removed.
        if (list.contains(cricketMatch)) {
            list.remove(cricketMatch);
            updateCricketMatchFile(context, list);
        }
    }

    public synchronized void clearCricketMatchReminders(Context context) {
        List<CricketMatchReminder> list = getCricketMatchReminders(context);
        list.clear();
        updateCricketMatchFile(context, list);
    }

    /**
     * Serializes the entire list and overwrites the file. The nested synchronized call re-enters
     * the lock the caller already holds.
     */
    private synchronized void updateCricketMatchFile(Context context,
                                                     List<CricketMatchReminder> list) {
        Gson gson = new Gson();
        String cricketMatchString = gson.toJson(list);
        FileUtils.saveStringToFile(context, CRICKET_MATCH_REMIND_FILE_NAME,
                cricketMatchString);
    }
}
