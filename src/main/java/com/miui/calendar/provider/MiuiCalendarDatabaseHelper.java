/*
 * Opens, creates and migrates the provider's SQLite file and supplies per-table insert helpers.
 * getInstance returns one shared helper; when the database is first opened, SQLiteOpenHelper calls
 * onCreate for a new file, onUpgrade or onDowngrade for an older or newer stored version, and then
 * onOpen, which builds the InsertHelper fields the insert methods use. onUpgrade applies numbered
 * schema steps in order from the stored version, so a file several versions behind receives every
 * later step. A new file and a downgraded one both end up with the schema from bootstrapDB.
 */
package com.miui.calendar.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.miui.calendar.provider.MiuiCalendarContract.Horoscope;
import com.miui.calendar.util.Logger;

public class MiuiCalendarDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "Cal:D:" + MiuiCalendarDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "calendar.db";
    /**
     * Raising this sends existing files through onUpgrade on their next open, so each new version
     * needs a step there, and bootstrapDB must build that version's schema directly for new files.
     */
    static final int DATABASE_VERSION = 10;
    /**
     * Lazily created and shared by every caller; getInstance is synchronized so two threads cannot
     * each create one.
     */
    private static MiuiCalendarDatabaseHelper sSingleton = null;

    /**
     * Each inserter is bound to the database passed to onOpen and stays null until the first open,
     * so the insert methods below work only after the database has been opened.
     */
    private DatabaseUtils.InsertHelper mCategoryInserter;
    private DatabaseUtils.InsertHelper mEventInserter;
    private DatabaseUtils.InsertHelper mTopicInserter;
    private DatabaseUtils.InsertHelper mUnknowEventInserter;
    private DatabaseUtils.InsertHelper mOpenIdsInserter;
    private DatabaseUtils.InsertHelper mSubscribeInserter;
    private DatabaseUtils.InsertHelper mHoroscopeInserter;

    /**
     * Each name equals the path segment of the matching CONTENT_URI in MiuiCalendarContract.
     */
    public interface Tables {
        String TOPIC = "topic";
        String EVENT = "event";
        String CATEGORY = "category";
        String UNKNOWEVENT = "unknowevent";
        String OPENIDS = "open_ids";
        String SUBSCRIBE = "subscribe";
        String HOROSCOPE = "horoscope";
    }

    public interface Views {
    }

    /**
     * The context is used only by the first call; later calls return the existing helper and
     * ignore their argument.
     */
    public static synchronized MiuiCalendarDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new MiuiCalendarDatabaseHelper(context, DATABASE_NAME, true);
        }
        return sSingleton;
    }

    private MiuiCalendarDatabaseHelper(Context context, String databaseName, boolean isPrimary) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(TAG, "onCreate()");
        bootstrapDB(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        mTopicInserter = new DatabaseUtils.InsertHelper(db, Tables.TOPIC);
        mEventInserter = new DatabaseUtils.InsertHelper(db, Tables.EVENT);
        mCategoryInserter = new DatabaseUtils.InsertHelper(db, Tables.CATEGORY);
        mUnknowEventInserter = new DatabaseUtils.InsertHelper(db, Tables.UNKNOWEVENT);
        mOpenIdsInserter = new DatabaseUtils.InsertHelper(db, Tables.OPENIDS);
        mSubscribeInserter = new DatabaseUtils.InsertHelper(db, Tables.SUBSCRIBE);
        mHoroscopeInserter = new DatabaseUtils.InsertHelper(db, Tables.HOROSCOPE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade(): upgrade DB from version " + oldVersion + " to " + newVersion);
        // A local counter, raised once per step, lets each guard below fire only for versions the
        // file has not reached yet.
        int currentVersion = oldVersion;
        // use cascades to make changes.
        if (currentVersion < 2) {
            createCategoryTable(db);
            currentVersion++;
        }

        if (currentVersion < 3) {
            alterEventTable(db);
            currentVersion++;
        }

        if (currentVersion < 4) {
            addAlarmOnForTopicTable(db);
            currentVersion++;
        }

        if (currentVersion < 5) {
            addAlarmLocalOnForTopicTable(db);
            currentVersion++;
        }

        if (currentVersion < 6) {
            updateToVersion6(db);
            currentVersion++;
        }

        if (currentVersion < 7) {
            createUnKnowEventTable(db);
            createOpenIdsTable(db);
            currentVersion++;
        }

        if (currentVersion < 8) {
            createSubscribeTable(db);
            dropTable(db, Tables.EVENT);
            dropTable(db, Tables.CATEGORY);
            currentVersion++;
        }

        if (currentVersion < 9) {
            dropTable(db, Tables.SUBSCRIBE);
            currentVersion++;
        }

        if (currentVersion < 10) {
            dropTable(db, Tables.OPENIDS);
            dropTable(db, Tables.UNKNOWEVENT);
            currentVersion++;
        }
        // onUpgrade is only called with oldVersion below DATABASE_VERSION, so currentVersion
        // arrives here at 10 and this step runs on every upgrade, creating horoscope for files
        // from any earlier version.
        if (currentVersion < 11) {
            createHoroscopeTable(db);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.w(TAG, "onDowngrade(): downgrade DB from version " + oldVersion + " to " + newVersion);
        dropAllTable(db);
        bootstrapDB(db);
    }

    /**
     * Builds the current version's schema from nothing; shared by onCreate and onDowngrade so both
     * produce the same tables.
     */
    private void bootstrapDB(SQLiteDatabase db) {
        Logger.i(TAG, "bootstrapDB(): version: " + DATABASE_VERSION);
        createHoroscopeTable(db);
    }

    private void dropAllTable(SQLiteDatabase db) {
        Logger.i(TAG, "dropAllTable()");
        // sqlite_master lists every table, index, view and trigger; its lowercase type value
        // becomes the DROP keyword, e.g. type table and name horoscope give DROP table IF EXISTS
        // horoscope.
        Cursor c = db.query("sqlite_master", new String[]{"type", "name"},
                null, null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String type = c.getString(0);
                String dropTableName = c.getString(1);
                Log.d(TAG, "dropAllTable(): name:" + dropTableName);
                // Names starting with sqlite_, such as sqlite_sequence from AUTOINCREMENT or
                // automatic unique indexes, are reserved by SQLite, and android_metadata holds the
                // locale the framework stores; both are left in place.
                if (dropTableName.startsWith("sqlite_")
                        || TextUtils.equals(dropTableName, "android_metadata")) {
                    continue;
                }
                String sql = "DROP " + type + " IF EXISTS " + dropTableName;
                // A failed drop is logged and the loop moves on, so one object cannot stop the
                // rest from being removed.
                try {
                    db.execSQL(sql);
                } catch (SQLException ex) {
                    Log.e(TAG, "Error executing " + sql + " " + ex.toString());
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long topicInsert(ContentValues values) {
        return mTopicInserter.insert(values);
    }

    public long eventInsert(ContentValues values) {
        // replace issues INSERT OR REPLACE, so a row conflicting with an existing unique key is
        // removed and the new one stored.
        return mEventInserter.replace(values);
    }

    public long categoryInsert(ContentValues values) {
        // The category table has UNIQUE(category_id), so inserting category_id 5 twice leaves one
        // row holding the second json_data, with a new _id unless one is given.
        return mCategoryInserter.replace(values);
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS keeps a step harmless when the table is already gone, and SQL errors are
        // logged rather than thrown so the upgrade continues.
        String sql = "DROP TABLE IF EXISTS " + tableName;
        try {
            db.execSQL(sql);
        } catch (SQLException ex) {
            Logger.e(TAG, "Erro executing " + sql, ex);
        }
    }

    /**
     * Plain insert: a second row with the same clock_id and app_key pair violates the table's
     * UNIQUE constraint and yields -1 instead of replacing.
     */
    public long unknowEventInsert(ContentValues values) {
        return mUnknowEventInserter.insert(values);
    }

    public long openIdsInsert(ContentValues values) {
        return mOpenIdsInserter.insert(values);
    }

    public long subscribeInsert(ContentValues values) {
        return mSubscribeInserter.insert(values);
    }

    public long horoscopeInsert(ContentValues values) {
        // A row without a sign value fails the NOT NULL constraint and returns -1.
        return mHoroscopeInserter.insert(values);
    }


    private void createCategoryTable(SQLiteDatabase db) {
        // No IF NOT EXISTS: this runs once, in the step to version 2, on a file that has no
        // category table yet.
        String categoryTableSql = "CREATE TABLE " + Tables.CATEGORY + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MiuiCalendarContract.Category.CATEGORY_ID + " INTEGER NOT NULL DEFAULT 0,"
                + MiuiCalendarContract.Category.JSON_DATA + " TEXT,"
                + "UNIQUE(" + MiuiCalendarContract.Category.CATEGORY_ID + ")" + ");";
        db.execSQL(categoryTableSql);
    }

    private void alterEventTable(SQLiteDatabase db) {
        // Adding a NOT NULL column needs a non-null default in SQLite; every existing event row
        // gets -1.
        String eventTableSql = "ALTER TABLE " + Tables.EVENT + " ADD "
                + MiuiCalendarContract.Event.ALARM_EVENT_ID + " INTEGER NOT NULL DEFAULT -1;";
        db.execSQL(eventTableSql);
    }

    private void addAlarmOnForTopicTable(SQLiteDatabase db) {
        String topicTableSql = "ALTER TABLE " + Tables.TOPIC + " ADD "
                + MiuiCalendarContract.Topic.ALARM_ON + " INTEGER NOT NULL DEFAULT 0;";
        db.execSQL(topicTableSql);
    }

    private void addAlarmLocalOnForTopicTable(SQLiteDatabase db) {
        String topicTableSql = "ALTER TABLE " + Tables.TOPIC + " ADD "
                + MiuiCalendarContract.Topic.ALARM_LOCAL_ON + " INTEGER NOT NULL DEFAULT -1;";
        db.execSQL(topicTableSql);
    }

    private void updateToVersion6(SQLiteDatabase db) {
        // Both new columns default to 0 for existing rows; each ALTER is its own statement because
        // SQLite's ALTER TABLE adds one column at a time.
        String updateTableSql = "ALTER TABLE " + Tables.TOPIC + " ADD "
                + MiuiCalendarContract.Topic.PARENT_ID + " INTEGER NOT NULL DEFAULT 0;";
        db.execSQL(updateTableSql);

        updateTableSql = "ALTER TABLE " + Tables.EVENT + " ADD "
                + MiuiCalendarContract.Event.IN_WEEK_VIEW + " INTEGER NOT NULL DEFAULT 0;";

        db.execSQL(updateTableSql);
    }

    private void createUnKnowEventTable(SQLiteDatabase db) {
        // Under SQLite affinity rules the LONG and BOOLEAN declared types get NUMERIC affinity, so
        // values are stored as integers when they convert cleanly; the UNIQUE pair allows one row
        // per clock_id within an app_key.
        String unknowEventTableSql = "CREATE TABLE " + Tables.UNKNOWEVENT + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MiuiCalendarContract.UnknowEvent.UNKNOWEVENT_ID + " INTEGER NOT NULL DEFAULT -1,"
                + MiuiCalendarContract.UnknowEvent.IS_HOLD + " BOOLEAN NOT NULL DEFAULT 0,"
                + MiuiCalendarContract.UnknowEvent.CLOCK_ID + " INTEGER NOT NULL DEFAULT 0,"
                + MiuiCalendarContract.UnknowEvent.LOOP_TYPE + " INTEGER NOT NULL DEFAULT 0,"
                + MiuiCalendarContract.UnknowEvent.TITLE + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.NOTE + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.ICON_URL + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.BG_URL + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.LINK_URL + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.LINK_TITLE + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.LINK_APP_URL + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.LINK_APP_PACKAGE + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.START_TIME + " LONG,"
                + MiuiCalendarContract.UnknowEvent.WEEK_DAY + " INTEGER,"
                + MiuiCalendarContract.UnknowEvent.WEEK_DAYS + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.RING_TIME + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.EXTRA + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.APP_KEY + " TEXT,"
                + MiuiCalendarContract.UnknowEvent.UPDATE_TIME + " LONG NOT NULL DEFAULT 0,"
                + "UNIQUE(" + MiuiCalendarContract.UnknowEvent.CLOCK_ID + ", "
                + MiuiCalendarContract.UnknowEvent.APP_KEY + ")" + ");";
        db.execSQL(unknowEventTableSql);
    }

    private void createOpenIdsTable(SQLiteDatabase db) {
        // One row per app_key and clock_id pair; INT gets the same integer affinity as INTEGER.
        String openIdsTableSql = "CREATE TABLE " + Tables.OPENIDS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MiuiCalendarContract.OpenIds.APP_KEY + " TEXT,"
                + " " + MiuiCalendarContract.OpenIds.CLOCK_ID + " INT,"
                + " " + MiuiCalendarContract.OpenIds.EVENT_ID + " INT,"
                + " " + MiuiCalendarContract.OpenIds.UID + " TEXT,"
                + "UNIQUE (" + MiuiCalendarContract.OpenIds.APP_KEY + ", "
                + MiuiCalendarContract.OpenIds.CLOCK_ID + ")" + ");";
        db.execSQL(openIdsTableSql);
    }

    private void createSubscribeTable(SQLiteDatabase db) {
        String subscribeTableSql = "CREATE TABLE " + Tables.SUBSCRIBE + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MiuiCalendarContract.Subscribe.CARD_ID + " LONG, "
                + MiuiCalendarContract.Subscribe.JSON_DATA + " TEXT, "
                + MiuiCalendarContract.Subscribe.PARENT_ID + " LONG, "
                + MiuiCalendarContract.Subscribe.ALARM_EVENT_ID + " LONG, "
                + MiuiCalendarContract.Subscribe.CLOCK_UID + " TEXT, UNIQUE ("
                + MiuiCalendarContract.Subscribe.CARD_ID + ")" + ");";
        db.execSQL(subscribeTableSql);
    }

    private void createHoroscopeTable(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid: an insert
        // without _id gets one more than the current largest, and the id of a deleted top row can
        // be reused.
        String horoscopeTableSql = "CREATE TABLE " + Tables.HOROSCOPE + " ("
                + Horoscope._ID + " INTEGER PRIMARY KEY,"
                + Horoscope.COLUMN_SIGN + " TEXT NOT NULL"
                + ")";
        db.execSQL(horoscopeTableSql);
    }

}
