/*
 * Exposes one SQLite table of named rows through a ContentProvider, addressed by AUTHORITY and
 * PROVIDER_PATH for the whole table, or with a numeric id appended for a single row. The
 * UriMatcher sorts each incoming URI into the collection or the single-row case, and query,
 * update, delete and getType branch on that result. insert ignores the URI's form and always adds
 * to the table. The HoroscopeDbHelper built in onCreate opens the database on the first read or
 * write and creates a table with an integer _id key and a non-null name column. Inserts, and any
 * update or delete that changes at least one row, notify observers through the ContentResolver.
 */
package com.miui.calendar.global.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class HoroscopeProvider extends ContentProvider {
    public static final String AUTHORITY = "com.miui.micalendar";
    public static final String PROVIDER_PATH = "horoscope_provider";
    private static final String DB_NAME = "MiCalendar.db";
    private static final int VERSION = 1;
    /**
     * Directory and item MIME types returned by getType for the collection URI and the single-row
     * URI.
     */
    private static final String CONTENT_LIST_TYPE = "vnd.android.cursor.dir/" + AUTHORITY + "/" +PROVIDER_PATH;
    private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + AUTHORITY + "/" +PROVIDER_PATH;

    /**
     * Match codes returned by uriMatcher: one for the collection URI and one for a single row.
     */
    private static final int SUN_SIGNS = 100;
    private static final int SUN_SIGN_ID = 101;

    private static final int COLUMN_INDEX_SUN_SIGN = 0;

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PROVIDER_PATH);

    private static final UriMatcher uriMatcher = getUriMatcher();

    private HoroscopeDbHelper mDbHelper;

    /**
     * @return the URI matcher used by this content provider.
     */
    private static UriMatcher getUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, PROVIDER_PATH, SUN_SIGNS);
        // "#" matches one numeric segment, so horoscope_provider/5 maps to SUN_SIGN_ID, while a
        // non-numeric segment gets NO_MATCH.
        matcher.addURI(AUTHORITY, PROVIDER_PATH + "/#", SUN_SIGN_ID);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file is opened later by getReadableDatabase
        // or getWritableDatabase.
        mDbHelper = new HoroscopeDbHelper(getContext());
        return true;
    }

    @Override
    public @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor;
        int match = uriMatcher.match(uri);
        switch (match) {
            case SUN_SIGNS:
                cursor = db.query(HoroscopeDbHelper.TABLE_NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case SUN_SIGN_ID:
                // parseId reads the last path segment as a long, so .../5 yields 5, which is bound
                // as the _id argument instead of using the caller's selection.
                long id = ContentUris.parseId(uri);
                String[] arg = {String.valueOf(id)};
                cursor = db.query(HoroscopeDbHelper.TABLE_NAME, projection,
                        HoroscopeDbHelper._ID + "=?", arg, null, null, sortOrder);
                break;
            default:
                // Any URI outside the two patterns is rejected with an exception rather than
                // returning a null cursor.
                throw new IllegalArgumentException("Cannot query unknown URI: " + uri);
        }
        return cursor;
    }

    @Override
    public @Nullable
    String getType(@NonNull Uri uri) {
        int match = uriMatcher.match(uri);
        String type;
        switch (match) {
            case SUN_SIGNS:
                type = CONTENT_LIST_TYPE;
                break;
            case SUN_SIGN_ID:
                type = CONTENT_ITEM_TYPE;
                break;
            default:
                // getType throws for unknown URIs instead of returning null.
                throw new IllegalStateException("Unknown Uri: " + uri);
        }
        return type;
    }

    @Override
    public @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The URI is not matched, so any URI adds a row to the table. SQLiteDatabase.insert
        // returns -1 on failure, which the check below turns into an exception.
        long id = db.insert(HoroscopeDbHelper.TABLE_NAME, "", values);
        if (id <= 0) {
            throw new UnsupportedOperationException("Failed to add a record into: " + uri);
        }
        // The returned URI is CONTENT_URI with the new row id appended, and observers of that row
        // URI are notified.
        Uri notifyContentUri = ContentUris.withAppendedId(CONTENT_URI, id);
        Objects.requireNonNull(getContext()).getContentResolver().notifyChange(notifyContentUri, null);
        return notifyContentUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        int match = uriMatcher.match(uri);
        // The last segment is used only in the SUN_SIGN_ID branch, where it is the numeric row id.
        String id = uri.getLastPathSegment();
        switch (match) {
            // The caller's selection applies, so a delete on the collection URI with no selection
            // removes every row.
            case SUN_SIGNS:
                // The caller's selection applies, so a delete on the collection URI with no
                // selection removes every row.
                count = db.delete(HoroscopeDbHelper.TABLE_NAME, selection, selectionArgs);
                break;
            case SUN_SIGN_ID:
                count = db.delete(HoroscopeDbHelper.TABLE_NAME,
                        HoroscopeDbHelper._ID + "=?", new String[]{id});
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // No notification is sent when nothing was deleted.
        if (count > 0) {
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        int match = uriMatcher.match(uri);
        String id = uri.getLastPathSegment();
        switch (match) {
            case SUN_SIGNS:
                // As with delete, an update on the collection URI changes the rows matching the
                // selection, or every row when there is none.
                count = db.update(HoroscopeDbHelper.TABLE_NAME, values, selection, selectionArgs);
                break;
            case SUN_SIGN_ID:
                count = db.update(HoroscopeDbHelper.TABLE_NAME, values,
                        HoroscopeDbHelper._ID + "=?", new String[]{id});
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // As with delete, observers are notified on the request URI only when at least one row
        // changed.
        if (count > 0) {
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Owns the schema of the single Horoscope table inside the DB_NAME database file.
     */
    public class HoroscopeDbHelper extends SQLiteOpenHelper {

        static final String TABLE_NAME = "Horoscope";
        static final String COLUMN_SUN_SIGN = "name";
        public static final String _ID = "_id";
        private static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_SUN_SIGN + " TEXT NOT NULL)";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        HoroscopeDbHelper(Context context) {
            // With VERSION 1 and no older schema, onCreate runs on first open and onUpgrade only
            // after VERSION is raised.
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it empty, so all stored rows are lost.
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }
    }
}
