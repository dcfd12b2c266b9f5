/*
 * Stores and reads LocalMusic rows per user through a RoomDatabase. A replacing insert adapter
 * writes one or many entities, and two reusable DELETE statements remove either one track or every
 * track of a user. A LiveData query re-reads a user's tracks whenever the LocalMusic table
 * changes. Every write first calls assertNotSuspendingTransaction and then runs in its own
 * transaction, ended in a finally block, so a write that throws is rolled back. The constructor
 * builds the adapter and both statements on the one database, so it must run before any method is
 * used.
 */
package com.veldalin.jiuliao.common.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.jiuliao.common.bean.table.LocalMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalMusicDao_Impl implements LocalMusicDao {
  private final RoomDatabase __db;

  /**
   * Binds a LocalMusic into the six placeholders in column order; INSERT OR REPLACE means a row
   * that clashes on a unique key is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<LocalMusic> __insertionAdapterOfLocalMusic;

  /**
   * Reusable compiled DELETE for a single track; each acquire must be paired with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleLocalMusic;

  private final SharedSQLiteStatement __preparedStmtOfClearLocalMusic;

  public LocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusic = new EntityInsertionAdapter<LocalMusic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalMusic` (`title`,`path`,`duration`,`cover`,`singer`,`mineUserId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusic value) {
        // Each nullable string field is checked so that a null value is stored as SQL NULL;
        // duration and mineUserId are bound with bindLong without a null check.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        stmt.bindLong(3, value.getDuration());
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getSinger() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSinger());
        }
        stmt.bindLong(6, value.getMineUserId());
      }
    };
    this.__preparedStmtOfRemoveSingleLocalMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalMusic where mineUserId = ? and path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLocalMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalMusic where mineUserId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<LocalMusic> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element of the list is written inside this single transaction, so either all rows
      // are stored or, if one fails, none are; an empty list writes nothing but still commits.
      __insertionAdapterOfLocalMusic.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(LocalMusic music) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMusic.insert(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeSingleLocalMusic(long mineUserId, String path) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding, and the release in the finally block returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleLocalMusic.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mineUserId);
    _argIndex = 2;
    // A null path binds NULL, and because `path = NULL` is never true in SQL, the delete then
    // removes no rows.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleLocalMusic.release(_stmt);
    }
  }

  @Override
  public void clearLocalMusic(long mineUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalMusic.acquire();
    int _argIndex = 1;
    // Only the user id is bound, so clearLocalMusic(42) removes every row whose mineUserId is 42
    // and leaves other users' rows untouched.
    _stmt.bindLong(_argIndex, mineUserId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalMusic.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocalMusic>> queryLocalMusics(long mineUserId) {
    final String _sql = "SELECT * FROM LocalMusic where mineUserId = ?";
    // The query object is not released after the first read because the LiveData reruns it on each
    // table change; it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mineUserId);
    // Watches the LocalMusic table; false means call() is not wrapped in a transaction. Each
    // invalidation of the table reruns call() and posts a fresh list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalMusic"}, false, new Callable<List<LocalMusic>>() {
      @Override
      public List<LocalMusic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
          final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
          // With no matching rows the loop never runs, and an empty list, not null, is posted.
          final List<LocalMusic> _result = new ArrayList<LocalMusic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalMusic _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpSinger;
            _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
            final long _tmpMineUserId;
            _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
            _item = new LocalMusic(_tmpTitle,_tmpPath,_tmpDuration,_tmpCover,_tmpSinger,_tmpMineUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is freed only when this callable is garbage collected, that is, once the
      // LiveData no longer holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
