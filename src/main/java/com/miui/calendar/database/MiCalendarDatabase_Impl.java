/*
 * Supplies the Room plumbing for MiCalendarDatabase. The open helper creates the two tables and
 * records the identity hash. The invalidation tracker watches both tables so LiveData queries are
 * re-run after writes. The DAO getters create one implementation each, lazily.
 */
package com.miui.calendar.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room implementation of MiCalendarDatabase, written by hand in the form Room generates (no
 * annotation processor runs in this build).
 */
public final class MiCalendarDatabase_Impl extends MiCalendarDatabase {
    /**
     * Written into room_master_table when tables are created, and passed to RoomOpenHelper as both
     * the identity hash and the legacy hash.
     */
    private static final String IDENTITY_HASH = "mi_calendar_db_v1_notes_notes_instance";

    private volatile NotesDao _notesDao;
    private volatile NotesInstanceDao _notesInstanceDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 matches the @Database version. Column names and types in the CREATE statements
        // must match the entity fields that NotesDao_Impl binds and reads.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `notes_instance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notes_id` INTEGER NOT NULL, `task_name` TEXT, `is_done` INTEGER NOT NULL, `has_reminder` INTEGER NOT NULL, `repeating_date` INTEGER, `repeat_time` INTEGER, `repeat_schema` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `start_date` INTEGER, `has_reminder` INTEGER NOT NULL, `repeat_event` INTEGER NOT NULL, `repeat_schema` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that RoomOpenHelper checks when it opens an
                // existing file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the two entity tables; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `notes_instance`");
                db.execSQL("DROP TABLE IF EXISTS `notes`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The tracker must be set up on open; otherwise writes would not reach observers
                // such as the LiveData from getAllNotes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Returns a valid result with no message, so opening goes ahead without comparing
                // the table columns to the entities.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the observed tables. "notes" must match the table name that NotesDao_Impl passes
        // to createLiveData.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<>(0), "notes_instance", "notes");
    }

    @Override
    public void clearAllTables() {
        // Clearing is blocked on the main thread.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Both deletes run in one transaction, so either both tables are emptied or neither is.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `notes_instance`");
            db.execSQL("DELETE FROM `notes`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Neither DAO declares any required type converter, so both lists are empty.
        _typeConvertersMap.put(NotesDao.class, Arrays.<Class<?>>asList());
        _typeConvertersMap.put(NotesInstanceDao.class, Arrays.<Class<?>>asList());
        return _typeConvertersMap;
    }

    @Override
    public NotesDao notesDao() {
        // Double-checked locking on a volatile field: the first check skips the lock once the DAO
        // exists, and the second stops two threads from each creating one.
        if (_notesDao == null) {
            synchronized (this) {
                if (_notesDao == null) {
                    _notesDao = new NotesDao_Impl(this);
                }
            }
        }
        return _notesDao;
    }

    @Override
    public NotesInstanceDao notesInstanceDao() {
        if (_notesInstanceDao == null) {
            synchronized (this) {
                if (_notesInstanceDao == null) {
                    _notesInstanceDao = new NotesInstanceDao_Impl(this);
                }
            }
        }
        return _notesInstanceDao;
    }
}
