/*
 * Keeps a table of HQVoiceListenedRecord rows, each holding three string fields: sentTime,
 * senderUserId and targetId. Records are written with replace-on-conflict, either singly or as a
 * batch in one transaction. They can be wiped all at once or read back filtered by targetId. Reads
 * run a pooled query and build each record through its three-argument constructor, and the cursor
 * and query are released in a finally block.
 */
package com.veldalin.jiuliao.common.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.jiuliao.common.bean.HQVoiceListenedRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HQVoiceRecordDao_Impl implements HQVoiceRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HQVoiceListenedRecord> __insertionAdapterOfHQVoiceListenedRecord;

  // Despite its name, this statement empties the HQVoiceListenedRecord table.
  private final SharedSQLiteStatement __preparedStmtOfClearGroupUser;

  public HQVoiceRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHQVoiceListenedRecord = new EntityInsertionAdapter<HQVoiceListenedRecord>(__db) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced rather than rejected; placeholders 1 to 3 follow this
        // column order.
        return "INSERT OR REPLACE INTO `HQVoiceListenedRecord` (`sentTime`,`senderUserId`,`targetId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HQVoiceListenedRecord value) {
        // Each of the three fields may be null and is then stored as NULL.
        if (value.getSentTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSentTime());
        }
        if (value.getSenderUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSenderUserId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetId());
        }
      }
    };
    this.__preparedStmtOfClearGroupUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HQVoiceListenedRecord";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<HQVoiceListenedRecord> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction; a failure on any record rolls back all of
      // them.
      __insertionAdapterOfHQVoiceListenedRecord.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final HQVoiceListenedRecord bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHQVoiceListenedRecord.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearGroupUser() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released after endTransaction, so the shared statement is
    // never handed to another caller mid-delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroupUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGroupUser.release(_stmt);
    }
  }

  @Override
  public List<HQVoiceListenedRecord> queryRecords(final String targetId) {
    final String _sql = "SELECT * FROM HQVoiceListenedRecord where targetId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null targetId binds NULL, and targetId = NULL is never true in SQL, so this case returns
    // an empty list.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final List<HQVoiceListenedRecord> _result = new ArrayList<HQVoiceListenedRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HQVoiceListenedRecord _item;
        final String _tmpSentTime;
        // Each column is checked with isNull before it is read, so NULL fields reach the
        // constructor as null.
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpSenderUserId;
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _tmpSenderUserId = null;
        } else {
          _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        // Built through the constructor, so the argument order must match the record's parameter
        // order: sentTime, senderUserId, targetId.
        _item = new HQVoiceListenedRecord(_tmpSentTime,_tmpSenderUserId,_tmpTargetId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
