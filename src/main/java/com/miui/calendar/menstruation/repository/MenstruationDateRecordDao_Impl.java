/*
 * Stores, deletes and reads menstruation date records in the SQLite table record_menstruate
 * through Room. Writes go through a shared insertion adapter or delete statement inside a database
 * transaction. Reads turn each row back into a MenstruationDateRecord by converting the stored
 * millisecond date_num to a Calendar with Converters and copying status, auto_end and id.
 * getAllRecords and getDate return LiveData that Room re-queries whenever the table changes. The
 * other read methods run once, block the caller and release their query in a finally block.
 */
package com.miui.calendar.menstruation.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miui.calendar.database.Converters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class MenstruationDateRecordDao_Impl implements MenstruationDateRecordDao {
  /**
   * The Room database that owns the table; every method queries or writes through it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO instance and reused for every insert call.
   */
  private final EntityInsertionAdapter<MenstruationDateRecord> __insertionAdapterOfMenstruationDateRecord;

  /**
   * One prepared DELETE shared between calls; deleteById borrows it with acquire and hands it back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MenstruationDateRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenstruationDateRecord = new EntityInsertionAdapter<MenstruationDateRecord>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with an existing row, INSERT OR REPLACE removes the old row and writes the
        // new one. nullif binds an id of 0 as NULL, so a record whose id is still 0 is not stored
        // with id 0.
        return "INSERT OR REPLACE INTO `record_menstruate` (`date_num`,`status`,`auto_end`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenstruationDateRecord value) {
        final Long _tmp;
        // A null result from the converter is bound as SQL NULL, not as 0.
        _tmp = Converters.calendarToTimeInMillis(value.getDateNum());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        if (value.getAutoEnd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAutoEnd());
        }
        // The id is always bound as a number; the nullif in the query is what turns 0 into NULL.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM record_menstruate WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(MenstruationDateRecord... records) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // With several records passed at once, all inserts share one transaction. If any insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row from
    // this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenstruationDateRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction starts. The release in the finally block
    // returns the shared statement even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MenstruationDateRecord>> getAllRecords() {
    // The query is acquired once and kept for the life of the LiveData, because Room may run the
    // callable many times.
    final String _sql = "SELECT * FROM record_menstruate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call on a background executor each time record_menstruate is invalidated by a
    // write; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"record_menstruate"}, false, new Callable<List<MenstruationDateRecord>>() {
      @Override
      public List<MenstruationDateRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // getCount sizes the list up front, so it does not grow while rows are added.
          final List<MenstruationDateRecord> _result = new ArrayList<MenstruationDateRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MenstruationDateRecord _item;
            final Calendar _tmpDateNum;
            final Long _tmp;
            // A NULL date_num is passed to the converter as null, not read as 0.
            if (_cursor.isNull(_cursorIndexOfDateNum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateNum);
            }
            _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
            _item = new MenstruationDateRecord(_tmpDateNum);
            // getString returns null for a NULL column, so status and auto_end keep their nulls.
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
            // getLong on a NULL id would give 0.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is garbage collected. Releasing it after
        // each run would break later re-runs of the LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<MenstruationDateRecord> getDate(long num) {
    // Matches date_num exactly, so num must equal the stored milliseconds to the millisecond: a
    // Calendar set to a different time on the same day finds no row.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    return __db.getInvalidationTracker().createLiveData(new String[]{"record_menstruate"}, false, new Callable<MenstruationDateRecord>() {
      @Override
      public MenstruationDateRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final MenstruationDateRecord _result;
          // Only the first matching row is used. With no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final Calendar _tmpDateNum;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateNum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateNum);
            }
            _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
            _result = new MenstruationDateRecord(_tmpDateNum);
            _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _result.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
            _result.setId(_cursor.getLong(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
	
  @Override
  public MenstruationDateRecord getLatestDate() {
    // Picks the row with the largest date_num. SQLite sorts NULL lowest, so under DESC rows with a
    // NULL date_num come last and are only returned when no dated row exists.
    final String _sql = "SELECT * FROM record_menstruate ORDER BY date_num DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This read runs on the calling thread and returns directly, with no LiveData.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MenstruationDateRecord _result;
      if(_cursor.moveToFirst()) {
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _result = new MenstruationDateRecord(_tmpDateNum);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because nothing else keeps the query after this synchronous read.
      _statement.release();
    }
  }

  @Override
  public MenstruationDateRecord getDateSync(long num) {
    // Blocking form of getDate: the same exact-match query, returning null instead of emitting it.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MenstruationDateRecord _result;
      if(_cursor.moveToFirst()) {
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _result = new MenstruationDateRecord(_tmpDateNum);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenstruationDateRecord> getAfterDateRecordsSync(long num, int limit) {
    // Inclusive lower bound in ascending order, capped at limit. Example: with rows at t-1, t, t+5
    // and t+9, num = t and limit = 2 return t, then t+5. In SQLite a negative limit removes the
    // cap.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num >= ? ORDER BY date_num ASC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    // SQL parameters are numbered from 1, so the limit takes index 2.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MenstruationDateRecord> _result = new ArrayList<MenstruationDateRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MenstruationDateRecord _item;
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _item = new MenstruationDateRecord(_tmpDateNum);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenstruationDateRecord> getBeforeDateRecordSync(long num, int limit) {
    // Inclusive upper bound, newest first, capped at limit. Example: with rows at t-9, t-3, t and
    // t+4, num = t and limit = 2 return t, then t-3.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num <= ? ORDER BY date_num DESC limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MenstruationDateRecord> _result = new ArrayList<MenstruationDateRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MenstruationDateRecord _item;
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _item = new MenstruationDateRecord(_tmpDateNum);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenstruationDateRecord> getBeforeDateRecordSync(long num) {
    // Same filter and order as the overload above, but returns every row at or before num.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num <= ? ORDER BY date_num DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MenstruationDateRecord> _result = new ArrayList<MenstruationDateRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MenstruationDateRecord _item;
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _item = new MenstruationDateRecord(_tmpDateNum);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MenstruationDateRecord getLatestDateSync() {
    // Same query and mapping as getLatestDate; null when the table is empty.
    final String _sql = "SELECT * FROM record_menstruate ORDER BY date_num DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MenstruationDateRecord _result;
      if(_cursor.moveToFirst()) {
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _result = new MenstruationDateRecord(_tmpDateNum);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenstruationDateRecord> getRecords(long startNum, long endNum) {
    // BETWEEN includes both ends and returns rows newest first. Example: startNum = 100 and endNum
    // = 200 return rows at 200, 150 and 100, in that order. If startNum is greater than endNum, no
    // row matches and the list is empty.
    final String _sql = "SELECT * FROM record_menstruate WHERE date_num BETWEEN ? And ? ORDER BY date_num DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startNum);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "date_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MenstruationDateRecord> _result = new ArrayList<MenstruationDateRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MenstruationDateRecord _item;
        final Calendar _tmpDateNum;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateNum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateNum);
        }
        _tmpDateNum = Converters.timeInMillisToCalendar(_tmp);
        _item = new MenstruationDateRecord(_tmpDateNum);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setAutoEnd(_cursor.getString(_cursorIndexOfAutoEnd));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByIdList(List<Long> idList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on the list size.
    // Example: three ids give "DELETE FROM record_menstruate WHERE id in (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM record_menstruate WHERE id in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call, not shared like the single-id delete, since its text changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idList) {
      // A null entry is bound as NULL. id IN (NULL) is never true in SQL, so that entry deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The whole IN-list delete runs as one statement in one transaction, so either all matching
    // rows go or none do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
