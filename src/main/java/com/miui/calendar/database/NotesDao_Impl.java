/*
 * Carries out NotesDao with prepared statements bound by position. bindNotes fixes the column
 * order shared by insert and update, and readNotes turns cursor rows back into entities. Writes
 * run inside a transaction on __db. Shared statements are acquired and released around each use.
 * getAllNotes hands its query to the invalidation tracker, which re-runs it whenever the notes
 * table changes.
 */
package com.miui.calendar.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO of the notes table, written by hand in the form Room generates.
 */
public final class NotesDao_Impl implements NotesDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<MiCalendarNotes> __insertionAdapterOfMiCalendarNotes;
    private final EntityDeletionOrUpdateAdapter<MiCalendarNotes> __updateAdapterOfMiCalendarNotes;
    private final SharedSQLiteStatement __preparedStmtOfUpdateNotesTitle;
    private final SharedSQLiteStatement __preparedStmtOfDeleteNotes;

    public NotesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert and update build their statements once in the constructor and reuse them through
        // Room's adapters.
        this.__insertionAdapterOfMiCalendarNotes = new EntityInsertionAdapter<MiCalendarNotes>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new note gets an autoincremented
                // id, while a non-zero id is inserted as given. OR ABORT fails the statement if
                // that id already exists.
                return "INSERT OR ABORT INTO `notes` (`id`,`name`,`start_date`,`has_reminder`,`repeat_event`,`repeat_schema`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MiCalendarNotes entity) {
                bindNotes(stmt, entity);
            }
        };
        this.__updateAdapterOfMiCalendarNotes = new EntityDeletionOrUpdateAdapter<MiCalendarNotes>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 6 set the columns, including id again, and parameter 7 selects
                // the row by its current id.
                return "UPDATE OR ABORT `notes` SET `id` = ?,`name` = ?,`start_date` = ?,`has_reminder` = ?,`repeat_event` = ?,`repeat_schema` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MiCalendarNotes entity) {
                bindNotes(stmt, entity);
                // The same id fills the WHERE clause, so an entity whose id matches no row updates
                // nothing.
                stmt.bindLong(7, entity.getId());
            }
        };
        this.__preparedStmtOfUpdateNotesTitle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE notes SET name = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteNotes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notes WHERE id = ?";
            }
        };
    }

    /**
     * Positions 1 to 6 follow the column list of the insert and update statements; changing one
     * order without the other would put values in the wrong columns.
     */
    private static void bindNotes(SupportSQLiteStatement stmt, MiCalendarNotes entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getName());
        }
        // Dates go in as epoch milliseconds. For example, new Date(1000) binds 1000; a null date
        // binds NULL.
        final Long startDate = Converters.dateToTimestamp(entity.getStartDate());
        if (startDate == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, startDate);
        }
        // Booleans are stored as 1 or 0 and read back by readNotes as "not 0".
        stmt.bindLong(4, entity.hasReminder() ? 1 : 0);
        stmt.bindLong(5, entity.isRepeatEvent() ? 1 : 0);
        final String repeatSchema = Converters.fromRepeatSchemaToString(entity.getRepeatSchema());
        if (repeatSchema == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, repeatSchema);
        }
    }

    @Override
    public long insertNotes(final MiCalendarNotes notes) {
        // Blocks use from inside a suspending transaction; the write then runs in its own
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that SQLite assigned, which is the new note's id when the
            // entity's id was 0.
            long id = __insertionAdapterOfMiCalendarNotes.insertAndReturnId(notes);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNotes(final MiCalendarNotes notes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfMiCalendarNotes.handle(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNotesTitle(final String title, final long notesId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts and released in finally, so
        // it returns to the pool even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotesTitle.acquire();
        if (title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, title);
        }
        _stmt.bindLong(2, notesId);
        __db.beginTransaction();
        try {
            // If no row has notesId, nothing changes and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement is back in the pool only once
            // the transaction is closed.
            __preparedStmtOfUpdateNotesTitle.release(_stmt);
        }
    }

    @Override
    public void deleteNotes(final long notesId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotes.acquire();
        _stmt.bindLong(1, notesId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteNotes.release(_stmt);
        }
    }

    @Override
    public MiCalendarNotes getNotesById(final long notesId) {
        // Acquires a pooled query with one argument; it is released in finally once the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE id = ?", 1);
        _statement.bindLong(1, notesId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            List<MiCalendarNotes> result = readNotes(_cursor);
            // The id is the primary key, so at most one row comes back; an id with no row gives
            // null.
            return result.isEmpty() ? null : result.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<MiCalendarNotes>> getAllNotes() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes", 0);
        // The tracker re-runs the callable after each change to "notes" while the LiveData is
        // observed. The false argument means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"notes"}, false, new Callable<List<MiCalendarNotes>>() {
            @Override
            public List<MiCalendarNotes> call() {
                // Each run opens a fresh cursor over the same statement and closes it before
                // returning the list.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return readNotes(_cursor);
                } finally {
                    _cursor.close();
                }
            }

            // The statement is held for as long as the callable exists, and is released only when
            // the callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    private static List<MiCalendarNotes> readNotes(Cursor cursor) {
        // Column positions are looked up once per cursor. A missing column throws here instead of
        // returning bad values row by row.
        final int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int indexOfStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
        final int indexOfHasReminder = CursorUtil.getColumnIndexOrThrow(cursor, "has_reminder");
        final int indexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_event");
        final int indexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_schema");
        // The row count only sizes the list; rows are read in cursor order.
        final List<MiCalendarNotes> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            MiCalendarNotes item = new MiCalendarNotes();
            item.setId(cursor.getLong(indexOfId));
            item.setName(cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName));
            // A NULL start_date becomes a null Date; a stored 1000 becomes new Date(1000).
            item.setStartDate(Converters.fromTimestamp(cursor.isNull(indexOfStartDate) ? null : cursor.getLong(indexOfStartDate)));
            // Any non-zero integer reads as true.
            item.setHasReminder(cursor.getInt(indexOfHasReminder) != 0);
            item.setRepeatEvent(cursor.getInt(indexOfRepeatEvent) != 0);
            item.setRepeatSchema(Converters.stringToRepeatSchema(cursor.isNull(indexOfRepeatSchema) ? null : cursor.getString(indexOfRepeatSchema)));
            result.add(item);
        }
        return result;
    }
}
