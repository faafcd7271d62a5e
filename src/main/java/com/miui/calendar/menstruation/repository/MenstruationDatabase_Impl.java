/*
 * Builds the Room open helper for the period records. On first open it creates record_menstruate
 * and Room's master table holding a fixed identity hash, and on each open it passes the database
 * to the invalidation tracker, which watches only record_menstruate. The DAO is created lazily,
 * once per database object. clearAllTables empties the table inside a transaction, then
 * checkpoints and vacuums the file.
 */
package com.miui.calendar.menstruation.repository;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room database of the period tracker, written the way Room generates it: one table
 * record_menstruate, version 1.
 */
public final class MenstruationDatabase_Impl extends MenstruationDatabase {
    /**
     * volatile so the unlocked first check in getMenstruationDateRecordDao sees a fully built DAO.
     */
    private volatile MenstruationDateRecordDao _menstruationDateRecordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1; both hash arguments are the string that
        // createAllTables writes into the master table.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // id is assigned by SQLite; the other three columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `record_menstruate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_num` INTEGER, `status` TEXT, `auto_end` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares this stored hash with the one passed to RoomOpenHelper below when
                // opening, so the two strings must stay equal.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'menstruate_db_v1')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only the data table is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `record_menstruate`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // Runs on every open so the tracker is bound to this connection before
                // record_menstruate is observed.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports every schema as valid, so an existing table with any layout is accepted.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "menstruate_db_v1", "menstruate_db_v1");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps: record_menstruate is the only name tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "record_menstruate");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws before setTransactionSuccessful, endTransaction in the finally
            // block rolls the delete back.
            beginTransaction();
            db.execSQL("DELETE FROM `record_menstruate`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The full checkpoint moves the deleted pages from the WAL into the main file; VACUUM
            // then shrinks it, and SQLite allows it only outside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> result = new HashMap<>();
        // The DAO needs no type converters, so its list is empty.
        result.put(MenstruationDateRecordDao.class, Collections.emptyList());
        return result;
    }

    @Override
    public MenstruationDateRecordDao getMenstruationDateRecordDao() {
        // Double-checked: the fast path skips the lock once the DAO exists, and the second check
        // inside the lock keeps two threads from each building one.
        if (_menstruationDateRecordDao != null) {
            return _menstruationDateRecordDao;
        }
        synchronized (this) {
            if (_menstruationDateRecordDao == null) {
                _menstruationDateRecordDao = new MenstruationDateRecordDao_Impl(this);
            }
            return _menstruationDateRecordDao;
        }
    }
}
