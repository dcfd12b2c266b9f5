/*
 * Records red packet results per family and user in the RedPacketRecord table. A replacing insert
 * adapter writes one or many records, a reusable DELETE empties the table, and queryRecords reads
 * the records that match both a family and a user. queryRecords runs synchronously on the calling
 * thread and returns a plain list, so its query object is released as soon as the cursor is
 * closed. Each write runs in its own transaction and is rolled back if the adapter throws.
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

import com.veldalin.jiuliao.common.bean.table.RedPacketRecord;

import java.util.ArrayList;
import java.util.List;

public final class RedPacketRecordDao_Impl implements RedPacketRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RedPacketRecord> __insertionAdapterOfRedPacketRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearGroupUser;

  public RedPacketRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedPacketRecord = new EntityInsertionAdapter<RedPacketRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RedPacketRecord` (`redId`,`familyId`,`resultType`,`mineUserId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedPacketRecord value) {
        // resultType is the only field bound with a null check; redId, familyId and mineUserId are
        // always bound with bindLong.
        stmt.bindLong(1, value.getRedId());
        stmt.bindLong(2, value.getFamilyId());
        if (value.getResultType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResultType());
        }
        stmt.bindLong(4, value.getMineUserId());
      }
    };
    this.__preparedStmtOfClearGroupUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RedPacketRecord";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<RedPacketRecord> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records in the list are written inside this one transaction, so a failure partway
      // through stores none of them.
      __insertionAdapterOfRedPacketRecord.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RedPacketRecord redPacketRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRedPacketRecord.insert(redPacketRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearGroupUser() {
    __db.assertNotSuspendingTransaction();
    // No argument is bound, so every record of every user and family is deleted.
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
  public List<RedPacketRecord> queryRecords(int familyId, long mineUserId) {
    final String _sql = "SELECT * FROM RedPacketRecord where familyId = ? and mineUserId = ?";
    // Two slots are reserved, filled with familyId and then mineUserId, matching the order of the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // familyId is an int widened to long for binding; SQLite stores both as integers, so the
    // comparison still matches.
    _statement.bindLong(_argIndex, familyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mineUserId);
    // The check runs before the query because this read happens directly on the calling thread and
    // not inside a LiveData.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      // With stored rows (familyId 7, user 42), (7, 42) and (8, 42), queryRecords(7, 42) returns a
      // list of the first two; if nothing matches, an empty list is returned, not null.
      final List<RedPacketRecord> _result = new ArrayList<RedPacketRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RedPacketRecord _item;
        final int _tmpRedId;
        _tmpRedId = _cursor.getInt(_cursorIndexOfRedId);
        final int _tmpFamilyId;
        _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
        final String _tmpResultType;
        _tmpResultType = _cursor.getString(_cursorIndexOfResultType);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        _item = new RedPacketRecord(_tmpRedId,_tmpFamilyId,_tmpResultType,_tmpMineUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after the cursor is closed, because, unlike the LiveData
      // queries, it is not reused.
      _statement.release();
    }
  }
}
