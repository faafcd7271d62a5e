/*
 * A plain record of one match reminder, with public fields that Gson reads and writes directly.
 * Equality and hashing are based on matchId, which is how the helper spots duplicates and deletes
 * reminders, and how the alarm picks notification ids.
 */
package com.miui.calendar.global.cricketmatch;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Record each cricket match reminder information
 */

public class CricketMatchReminder {

    public String matchId; // identifies the reminder in hashCode and equals
    public String matchTeams;
    public long matchTimeInMillis;

    public CricketMatchReminder(String matchId, String matchTeams, long matchTimeInMillis) {
        this.matchId = matchId;
        this.matchTeams = matchTeams;
        this.matchTimeInMillis = matchTimeInMillis;
    }

    /**
     * With a null or empty matchId, falls back to the identity hash of the object.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(matchId)) {
            return matchId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CricketMatchReminder) {
            return TextUtils.equals(this.matchId, ((CricketMatchReminder) obj).matchId);
        }
        return false;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds a List of
     * CricketMatchReminder instead of generic maps.
     */
    public static Type getListType() {
        return new TypeToken<List<CricketMatchReminder>>() {
        }.getType();

    }
}
