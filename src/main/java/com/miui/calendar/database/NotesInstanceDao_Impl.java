/*
 * Reads and writes rows of the notes_instance table for NotesInstanceDao on top of Room. Writes go
 * through a prepared insert adapter, an update adapter and three shared statements built in the
 * constructor. Each write opens its own transaction and marks it successful only after the
 * statement returns, so an exception makes endTransaction in the finally block roll it back. Reads
 * bind arguments into a pooled query, walk the cursor and rebuild NotesInstance objects,
 * converting calendar, timestamp and repeat-schema values through Converters in the opposite
 * direction from the write path. getNotesByDay returns LiveData whose query runs again whenever
 * the table changes.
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works against the one database passed in, and the five statement helpers created
 * below are reused for the object's lifetime.
 */
public final class NotesInstanceDao_Impl implements NotesInstanceDao {
  /**
   * Database that every statement, transaction and query-pool check in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Turns a NotesInstance into the eight bound values of the INSERT.
   */
  private final EntityInsertionAdapter<NotesInstance> __insertionAdapterOfNotesInstance;

  /**
   * Writes all eight columns of an existing row, located by its id.
   */
  private final EntityDeletionOrUpdateAdapter<NotesInstance> __updateAdapterOfNotesInstance;

  /**
   * This one, the delete statement and the status statement are each compiled once and then reused
   * through acquire and release around every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotesTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNote;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotesStatus;

  public NotesInstanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesInstance = new EntityInsertionAdapter<NotesInstance>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is
                // inserted without a key; if id is the table's integer primary key, SQLite then
                // assigns one. OR ABORT makes a constraint conflict end the statement with an
                // error.
                return "INSERT OR ABORT INTO `notes_instance` (`id`,`notes_id`,`task_name`,`is_done`,`has_reminder`,`repeating_date`,`repeat_time`,`repeat_schema`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesInstance entity) {
                // Slot numbers follow the column list in the INSERT text, so a column added there
                // must be bound here at the same position.
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getNotesID());
                // A null task name is bound as SQL NULL through its own call, not passed to
                // bindString.
                if (entity.getTaskName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTaskName());
                }
                // Booleans are stored as integers: true binds 1, false binds 0.
                final int _tmp = entity.isDone() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1 = entity.hasReminder() ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
                // Whenever the converter returns null for the calendar, repeating_date is stored
                // as NULL, and the read paths hand that NULL back to timeInMillisToCalendar.
                final Long _tmp_2 = Converters.calendarToTimeInMillis(entity.getRepeatingDates());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_2);
                }
                // repeat_time takes the converter's timestamp, or NULL when the converter gives
                // null.
                final Long _tmp_3 = Converters.dateToTimestamp(entity.getRepeatTime());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_3);
                }
                // The repeat schema is stored as the string Converters makes from it, or NULL.
                final String _tmp_4 = Converters.fromRepeatSchemaToString(entity.getRepeatSchema());
                if (_tmp_4 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_4);
                }
            }
        };
    this.__updateAdapterOfNotesInstance = new EntityDeletionOrUpdateAdapter<NotesInstance>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in the SET list and in the WHERE clause, so the row keeps its own
        // key while every other column is overwritten.
        return "UPDATE OR ABORT `notes_instance` SET `id` = ?,`notes_id` = ?,`task_name` = ?,`is_done` = ?,`has_reminder` = ?,`repeating_date` = ?,`repeat_time` = ?,`repeat_schema` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesInstance entity) {
        // Slots 1 to 8 repeat the insert adapter's binding, so the two adapters must change
        // together.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getNotesID());
        if (entity.getTaskName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getTaskName());
        }
        final int _tmp = entity.isDone() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1 = entity.hasReminder() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final Long _tmp_2 = Converters.calendarToTimeInMillis(entity.getRepeatingDates());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(entity.getRepeatTime());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4 = Converters.fromRepeatSchemaToString(entity.getRepeatSchema());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // Slot 9 fills the WHERE clause; if no stored row has this id, the update changes nothing
        // and raises no error.
        stmt.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateNotesTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on notes_id, not id, so every row sharing that notes_id gets the new title.
        final String _query = "UPDATE notes_instance SET task_name = ? WHERE notes_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given notes_id; when none match, nothing is deleted.
        final String _query = "DELETE FROM notes_instance WHERE notes_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotesStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by the row's own id, unlike the title and delete statements, which use notes_id.
        final String _query = "UPDATE notes_instance SET is_done = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNotesInstance(final NotesInstance note) {
    // Room check that fails fast when this blocking call is made on a thread that holds a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally block rolls the
      // transaction back.
      __insertionAdapterOfNotesInstance.insert(note);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so a transaction opened above is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotes(final NotesInstance note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE once; a failure skips the commit below.
      __updateAdapterOfNotesInstance.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotesTitle(final String newTitle, final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; binding does not touch
    // the database.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotesTitle.acquire();
    int _argIndex = 1;
    // A null title clears task_name to SQL NULL.
    if (newTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newTitle);
    }
    _argIndex = 2;
    // The id fills the notes_id slot: passing 7 retitles every row whose notes_id is 7.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the count of changed rows, which is discarded here, so zero matches goes unnoticed
      // by the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction and inside finally, so the shared statement goes back
      // even when the update throws.
      __preparedStmtOfUpdateNotesTitle.release(_stmt);
    }
  }

  @Override
  public void deleteNote(final long noteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNote.acquire();
    int _argIndex = 1;
    // noteId is matched against notes_id, so all rows with that value are removed in one
    // transaction.
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNote.release(_stmt);
    }
  }

  @Override
  public void updateNotesStatus(final long noteId, final boolean done) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotesStatus.acquire();
    int _argIndex = 1;
    // done is stored as 1 or 0, matching how the read paths turn nonzero into true.
    final int _tmp = done ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // noteId here is compared with the id column, not notes_id as in deleteNote.
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotesStatus.release(_stmt);
    }
  }

  @Override
  public List<NotesInstance> getAllNotes() {
    final String _sql = "SELECT * FROM notes_instance";
    // Takes a pooled query with no arguments; release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs directly on the calling thread without copying the cursor and with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotesID = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfHasReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_reminder");
      final int _cursorIndexOfRepeatingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repeating_date");
      final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_time");
      final int _cursorIndexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_schema");
      // The list starts at the cursor's row count, so an empty table yields an empty list, never
      // null.
      final List<NotesInstance> _result = new ArrayList<NotesInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesInstance _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpNotesID;
        _tmpNotesID = _cursor.getLong(_cursorIndexOfNotesID);
        final String _tmpTaskName;
        // A NULL task name stays null on the entity instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        _item = new NotesInstance();
        _item.setId(_tmpId);
        _item.setNotesID(_tmpNotesID);
        _item.setTaskName(_tmpTaskName);
        final boolean _tmpIsDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDone);
        // Any nonzero value reads as true, so a stored 2 also means done.
        _tmpIsDone = _tmp != 0;
        _item.setDone(_tmpIsDone);
        final boolean _tmpHasReminder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasReminder);
        _tmpHasReminder = _tmp_1 != 0;
        _item.setReminder(_tmpHasReminder);
        final Calendar _tmpRepeatingDates;
        final Long _tmp_2;
        // A NULL repeating_date reaches the converter as null, not as 0.
        if (_cursor.isNull(_cursorIndexOfRepeatingDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfRepeatingDate);
        }
        _tmpRepeatingDates = Converters.timeInMillisToCalendar(_tmp_2);
        _item.setRepeatingDates(_tmpRepeatingDates);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfRepeatTime);
        }
        // repeat_time gets the same treatment: NULL passes to fromTimestamp as null.
        _item.setRepeatTime(Converters.fromTimestamp(_tmp_3));
        final String _tmp_4;
        // The schema string goes to the converter exactly as getString returns it, without a
        // separate NULL check.
        _tmp_4 = _cursor.getString(_cursorIndexOfRepeatSchema);
        _item.setRepeatSchema(Converters.stringToRepeatSchema(_tmp_4));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotesInstance>> getNotesByDay(final Calendar repeatingDates) {
    // Equality on stored milliseconds only matches rows whose value is exactly the same: a
    // calendar at 09:00:00.000 does not match a row saved at 09:00:00.001.
    final String _sql = "SELECT * FROM notes_instance WHERE repeating_date = ? ORDER BY repeating_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // If the converter returns null, NULL is bound, and repeating_date = NULL is true for no row,
    // so the list is empty.
    final Long _tmp = Converters.calendarToTimeInMillis(repeatingDates);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The query is watched on notes_instance alone and not run inside a transaction; the callable
    // runs again after every change to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notes_instance"}, false, new Callable<List<NotesInstance>>() {
      @Override
      public List<NotesInstance> call() throws Exception {
        // Each run reuses the statement bound above, so later runs keep the calendar value passed
        // in the first call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotesID = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfHasReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_reminder");
          final int _cursorIndexOfRepeatingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repeating_date");
          final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_time");
          final int _cursorIndexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_schema");
          // Row mapping here matches getAllNotes column for column.
          final List<NotesInstance> _result = new ArrayList<NotesInstance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotesInstance _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpNotesID;
            _tmpNotesID = _cursor.getLong(_cursorIndexOfNotesID);
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            _item = new NotesInstance();
            _item.setId(_tmpId);
            _item.setNotesID(_tmpNotesID);
            _item.setTaskName(_tmpTaskName);
            final boolean _tmpIsDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp != 0;
            _item.setDone(_tmpIsDone);
            final boolean _tmpHasReminder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasReminder);
            _tmpHasReminder = _tmp_1 != 0;
            _item.setReminder(_tmpHasReminder);
            final Calendar _tmpRepeatingDates;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRepeatingDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfRepeatingDate);
            }
            _tmpRepeatingDates = Converters.timeInMillisToCalendar(_tmp_2);
            _item.setRepeatingDates(_tmpRepeatingDates);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfRepeatTime);
            }
            _item.setRepeatTime(Converters.fromTimestamp(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfRepeatSchema);
            _item.setRepeatSchema(Converters.stringToRepeatSchema(_tmp_4));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement has to stay alive for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is handed back only when the callable is finalized, since every
        // query run reuses it until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<NotesInstance> getNotesByDate(final Calendar repeatingDates) {
    // Same filter as getNotesByDay, but runs once on the calling thread and returns a plain list.
    final String _sql = "SELECT * FROM notes_instance WHERE repeating_date = ? ORDER BY repeating_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = Converters.calendarToTimeInMillis(repeatingDates);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Arguments are bound before this check, and the query runs only after it passes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotesID = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfHasReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_reminder");
      final int _cursorIndexOfRepeatingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repeating_date");
      final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_time");
      final int _cursorIndexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_schema");
      // One list entry per matching row, in cursor order; no matches gives an empty list.
      final List<NotesInstance> _result = new ArrayList<NotesInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesInstance _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpNotesID;
        _tmpNotesID = _cursor.getLong(_cursorIndexOfNotesID);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        _item = new NotesInstance();
        _item.setId(_tmpId);
        _item.setNotesID(_tmpNotesID);
        _item.setTaskName(_tmpTaskName);
        final boolean _tmpIsDone;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDone);
        _tmpIsDone = _tmp_1 != 0;
        _item.setDone(_tmpIsDone);
        final boolean _tmpHasReminder;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasReminder);
        _tmpHasReminder = _tmp_2 != 0;
        _item.setReminder(_tmpHasReminder);
        final Calendar _tmpRepeatingDates;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRepeatingDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfRepeatingDate);
        }
        _tmpRepeatingDates = Converters.timeInMillisToCalendar(_tmp_3);
        _item.setRepeatingDates(_tmpRepeatingDates);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfRepeatTime);
        }
        _item.setRepeatTime(Converters.fromTimestamp(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfRepeatSchema);
        _item.setRepeatSchema(Converters.stringToRepeatSchema(_tmp_5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesInstance> getNotesForAlert(final Calendar alertTime,
      final Calendar repeatTime, final boolean isDone, final boolean hasReminder) {
    // BETWEEN includes both ends: with 1000 and 5000 bound, rows at 1000 and at 5000 both match,
    // and a first bound larger than the second matches nothing.
    final String _sql = "SELECT * FROM notes_instance WHERE repeating_date BETWEEN ? AND ? AND is_done = ? AND has_reminder = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The first calendar sets the lower bound and the second the upper bound, so argument order
    // decides the window.
    final Long _tmp = Converters.calendarToTimeInMillis(alertTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.calendarToTimeInMillis(repeatTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // Both flags must match exactly, so passing false for isDone returns only rows stored with
    // is_done 0.
    final int _tmp_2 = isDone ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 4;
    final int _tmp_3 = hasReminder ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_3);
    // The check comes after all four slots are bound and before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotesID = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfHasReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_reminder");
      final int _cursorIndexOfRepeatingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repeating_date");
      final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_time");
      final int _cursorIndexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_schema");
      // Rows are mapped exactly as in the other list queries.
      final List<NotesInstance> _result = new ArrayList<NotesInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesInstance _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpNotesID;
        _tmpNotesID = _cursor.getLong(_cursorIndexOfNotesID);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        _item = new NotesInstance();
        _item.setId(_tmpId);
        _item.setNotesID(_tmpNotesID);
        _item.setTaskName(_tmpTaskName);
        final boolean _tmpIsDone;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDone);
        _tmpIsDone = _tmp_4 != 0;
        _item.setDone(_tmpIsDone);
        final boolean _tmpHasReminder;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasReminder);
        _tmpHasReminder = _tmp_5 != 0;
        _item.setReminder(_tmpHasReminder);
        final Calendar _tmpRepeatingDates;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRepeatingDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfRepeatingDate);
        }
        _tmpRepeatingDates = Converters.timeInMillisToCalendar(_tmp_6);
        _item.setRepeatingDates(_tmpRepeatingDates);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfRepeatTime);
        }
        _item.setRepeatTime(Converters.fromTimestamp(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfRepeatSchema);
        _item.setRepeatSchema(Converters.stringToRepeatSchema(_tmp_8));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotesInstance getNotesInstanceById(final long notesId) {
    // Looks rows up by notes_id, not by the id column.
    final String _sql = "SELECT * FROM notes_instance WHERE notes_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notesId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotesID = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfHasReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_reminder");
      final int _cursorIndexOfRepeatingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repeating_date");
      final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_time");
      final int _cursorIndexOfRepeatSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_schema");
      final NotesInstance _result;
      // Only the first row is mapped; if several share the notes_id, the query has no ORDER BY to
      // say which one comes first.
      if(_cursor.moveToFirst()) {
        _result = new NotesInstance();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpNotesID;
        _tmpNotesID = _cursor.getLong(_cursorIndexOfNotesID);
        _result.setNotesID(_tmpNotesID);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        _result.setTaskName(_tmpTaskName);
        final boolean _tmpIsDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDone);
        _tmpIsDone = _tmp != 0;
        _result.setDone(_tmpIsDone);
        final boolean _tmpHasReminder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasReminder);
        _tmpHasReminder = _tmp_1 != 0;
        _result.setReminder(_tmpHasReminder);
        final Calendar _tmpRepeatingDates;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRepeatingDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfRepeatingDate);
        }
        _tmpRepeatingDates = Converters.timeInMillisToCalendar(_tmp_2);
        _result.setRepeatingDates(_tmpRepeatingDates);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfRepeatTime);
        }
        _result.setRepeatTime(Converters.fromTimestamp(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfRepeatSchema);
        _result.setRepeatSchema(Converters.stringToRepeatSchema(_tmp_4));
      } else {
        // No matching row returns null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs after the cursor closes, whether a row was found or not.
      _statement.release();
    }
  }
}
