/*
 * Holds one football match reminder: an id, a team label and a match time in milliseconds, stored
 * as JSON by the helper. Equality and hashing use matchId alone.
 */
package com.miui.calendar.global.football;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FootballMatchReminder {
    public String matchId;
    public String matchTeams;
    public long matchTimeInMillis;

    public FootballMatchReminder(String matchId, String matchTeams, long timeInMillis) {
        this.matchId = matchId;
        this.matchTeams = matchTeams;
        this.matchTimeInMillis = timeInMillis;
    }

    @Override
    public int hashCode() {
        // With a null or empty matchId it falls back to the identity hash, although equals still
        // treats two such reminders as equal.
        if (!TextUtils.isEmpty(matchId)) {
            return matchId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FootballMatchReminder) {
            return TextUtils.equals(this.matchId, ((FootballMatchReminder)obj).matchId);
        }
        return false;
    }

    public static Type getListType() {
        // The anonymous subclass keeps the generic element type, which Gson needs to rebuild the
        // list.
        return new TypeToken<List<FootballMatchReminder>>() {
        }.getType();
    }
}
