// Stand-in for the health app's provider (content://com.mi.health.provider.main): the period brief it shares.
package com.mi.health;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Holds the health app's period brief (title, subTitle, uri, predictStatus), written by insert.
 * A query of /reproductive/period/brief answers code 0 with the brief, or code 1 while it has none.
 */
public class HealthPeriodProvider extends ContentProvider {
    private static final String[] COLUMNS = {"title", "subTitle", "uri", "predictStatus"};
    private SharedPreferences mStore;

    @Override
    public boolean onCreate() {
        mStore = getContext().getSharedPreferences("health_period_brief", 0);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.mi.health.period";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        Bundle extras = new Bundle();
        boolean has = uri.getPath() != null && uri.getPath().endsWith("/reproductive/period/brief")
                && mStore.contains("title");
        if (has) {
            Object[] row = new Object[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                row[i] = mStore.getString(COLUMNS[i], null);
            }
            cursor.addRow(row);
        }
        extras.putInt("code", has ? 0 : 1);
        cursor.setExtras(extras);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = mStore.edit();
        for (String column : COLUMNS) {
            editor.putString(column, values.getAsString(column));
        }
        editor.apply();
        return uri;
    }

    /**
     * Clears the whole brief whatever the uri or selection and always returns 1, even when nothing
     * was stored, instead of the number of rows affected that ContentProvider's contract asks for.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        mStore.edit().clear().apply();
        return 1;
    }

    /**
     * Ignores the selection, replaces the whole brief and returns a fixed 1.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        return 1;
    }
}
