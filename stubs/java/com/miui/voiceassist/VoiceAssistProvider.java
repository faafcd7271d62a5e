// Stand-in for the vendor voice assistant's manager provider (authority com.miui.voiceassist.xiaoai.manager.provider):
// answers the "performance_boost" call the calendar makes just before an event, and counts the boosts it was asked for.
package com.miui.voiceassist;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class VoiceAssistProvider extends ContentProvider {
    public static final String AUTHORITY = "com.miui.voiceassist.xiaoai.manager.provider";
    private int mBoosts;

    public int getBoostCount() {
        return mBoosts;
    }

    /**
     * Reports success and only counts the request; no performance boost takes place in this stub.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"performance_boost".equals(method)) {
            return null;
        }
        mBoosts++;
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
