/*
 * Keeps a login flag per user id in the LoginStatus table. A replacing insert writes a row and
 * returns the row id it reports, and a reusable DELETE empties the whole table. A LiveData query
 * watches the row for one user and reruns whenever the table changes. Each write runs in its own
 * transaction, so a write that throws leaves the table unchanged.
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

import com.veldalin.jiuliao.common.database.table.LoginStatus;

import java.util.concurrent.Callable;

public final class LoginStatusDao_Impl implements LoginStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginStatus> __insertionAdapterOfLoginStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginStatus;

  public LoginStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginStatus = new EntityInsertionAdapter<LoginStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LoginStatus` (`userId`,`login`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginStatus value) {
        stmt.bindLong(1, value.getUserId());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; getLoginStatus maps any
        // nonzero value back to true.
        _tmp = value.getLogin() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfDeleteLoginStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LoginStatus";
        return _query;
      }
    };
  }

  @Override
  public long insert(LoginStatus loginStatus) {
    __db.assertNotSuspendingTransaction();
    long _result = 0;
    __db.beginTransaction();
    try {
      // The row id from the insert is returned only after the transaction ends; if the insert
      // throws, the exception propagates and the 0 placeholder is never returned.
      _result = __insertionAdapterOfLoginStatus.insertAndReturnId(loginStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void deleteLoginStatus() {
    __db.assertNotSuspendingTransaction();
    // No argument is bound, so the DELETE removes the rows of every user, not only one user's row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoginStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLoginStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<LoginStatus> getLoginStatus(long userId) {
    // LIMIT 1 keeps at most one row even if several rows share the same userId.
    final String _sql = "SELECT * FROM LoginStatus where userId = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"LoginStatus"}, false, new Callable<LoginStatus>() {
      @Override
      public LoginStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final LoginStatus _result;
          // When no row exists, for example before the first insert for that user, the LiveData
          // posts null, so observers must handle a null LoginStatus.
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final boolean _tmpLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLogin);
            _tmpLogin = _tmp != 0;
            _result = new LoginStatus(_tmpUserId,_tmpLogin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query stays bound for every rerun and is released only when this callable is garbage
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
