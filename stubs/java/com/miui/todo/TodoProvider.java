// Stand-in for the notes app's to-do provider (authority "com.miui.todo.provider").
package com.miui.todo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The to-do table over SQLite: content://com.miui.todo.provider/todo (all), /todo/# (one),
 * /todo/outer (unfinished) and /todo/out_finish (finished).
 */
public class TodoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.miui.todo.provider";
    private static final int TODO = 1;
    private static final int TODO_ID = 2;
    private static final int OUTER = 3;
    private static final int OUTER_FINISH = 4;
    private static final Uri TODO_URI = Uri.parse("content://" + AUTHORITY + "/todo");
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "todo", TODO);
        MATCHER.addURI(AUTHORITY, "todo/outer", OUTER);
        MATCHER.addURI(AUTHORITY, "todo/out_finish", OUTER_FINISH);
        MATCHER.addURI(AUTHORITY, "todo/#", TODO_ID);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // With a null name, SQLiteOpenHelper keeps the database in memory, so every to-do is lost
        // when the provider's process ends, unlike a store kept on disk.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE todo (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, remind_type INTEGER DEFAULT 0,"
                        + " remind_time INTEGER DEFAULT 0, input_type INTEGER DEFAULT 0, is_finish INTEGER DEFAULT 0,"
                        + " last_modified_time INTEGER DEFAULT 0, create_time INTEGER DEFAULT 0, plain_text TEXT,"
                        + " local_status INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String where(Uri uri, String selection) {
        String own;
        switch (MATCHER.match(uri)) {
            case TODO_ID:
                own = "id = " + ContentUris.parseId(uri);
                break;
            case OUTER:
                own = "is_finish != 1";
                break;
            case OUTER_FINISH:
                own = "is_finish = 1";
                break;
            case TODO:
                own = null;
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (own == null) {
            return selection;
        }
        return selection == null ? own : "(" + own + ") AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query("todo", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert("todo", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(TODO_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update("todo", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete("todo", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
