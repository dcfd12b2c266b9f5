/*
 * Stores, clears and watches balance rows in the Balance table through a Room database. The insert
 * and the delete each run their statement inside their own transaction on the calling thread. The
 * read is handed to Room's invalidation tracker, which reruns the query whenever the Balance table
 * changes.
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

import com.veldalin.jiuliao.common.database.table.Balance;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BalanceDao_Impl implements BalanceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Balance> __insertionAdapterOfBalance;

  // Compiled delete statement reused across calls; each acquire must be matched by a release so
  // the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBalance;

  public BalanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBalance = new EntityInsertionAdapter<Balance>(__db) {
      @Override
      public String createQuery() {
        // A row that collides on a key is replaced rather than rejected, so writing the same key
        // twice leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `Balance` (`userId`,`balance`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Balance value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getBalance());
      }
    };
    this.__preparedStmtOfDeleteBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Balance";
        return _query;
      }
    };
  }

  @Override
  public long insert(Balance balance) {
    __db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached; if the insert throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Gives back the SQLite row id of the row just written.
      long _result = __insertionAdapterOfBalance.insertAndReturnId(balance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBalance() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBalance.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so the statement is not reused while this
      // call still holds it.
      __preparedStmtOfDeleteBalance.release(_stmt);
    }
  }

  @Override
  public LiveData<Balance> getBalance(long userId) {
    final String _sql = "SELECT * FROM Balance WHERE userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The query is not run here: the LiveData runs call() once it is observed and again after each
    // change to Balance, so the bound statement must outlive this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balance"}, false, new Callable<Balance>() {
      @Override
      public Balance call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final Balance _result;
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpBalance;
            _tmpBalance = _cursor.getLong(_cursorIndexOfBalance);
            _result = new Balance(_tmpUserId,_tmpBalance);
          } else {
            // When this user has no row, observers receive null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is collected, because every rerun
        // reuses it.
        _statement.release();
      }
    });
  }
}
