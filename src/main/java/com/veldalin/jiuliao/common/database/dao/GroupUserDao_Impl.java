/*
 * Stores and reads GroupUserInfo rows in a SQLite table through Room. The constructor prepares one
 * insert adapter and two reusable delete statements over the same RoomDatabase. Each write method
 * wraps its statement in a transaction that commits only if execution returns normally. The two
 * read methods build a pooled query, bind arguments by position, and map every column of each
 * cursor row onto a new GroupUserInfo through its setters. They close the cursor and release the
 * query in a finally block. StringConverter handles badgesPic in both directions, between its
 * object form and stored text.
 */
package com.veldalin.jiuliao.common.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.jiuliao.common.bean.GroupUserInfo;
import com.veldalin.jiuliao.common.database.converter.StringConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupUserDao_Impl implements GroupUserDao {
  // The database every method runs against; it supplies the transactions and the connection that
  // each statement is compiled on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupUserInfo> __insertionAdapterOfGroupUserInfo;

  // One converter instance is shared by bind and both queries, so badgesPic is written and read
  // back with the same encoding.
  private final StringConverter __stringConverter = new StringConverter();

  // Compiled once and handed out through acquire/release, so repeated deletes reuse one prepared
  // statement instead of recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfClearGroupUser;

  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleGroupUser;

  public GroupUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupUserInfo = new EntityInsertionAdapter<GroupUserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is deleted and replaced rather
        // than raising an error. The column order here fixes the placeholder positions that bind
        // must follow.
        return "INSERT OR REPLACE INTO `GroupUserInfo` (`userId`,`nickname`,`nickColor`,`sex`,`age`,`city`,`headPic`,`headFrame`,`familyRole`,`familyRolePic`,`charmLevel`,`userLevel`,`familyId`,`createTime`,`badgesPic`,`joinFamilyId`,`joinFamilyName`,`joinFamilyRank`,`sealPic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserInfo value) {
        // Placeholder indexes are 1-based and follow the column list above, e.g. nickname is
        // column 2 and sealPic is column 19. Nullable strings are bound as NULL rather than passed
        // to bindString.
        stmt.bindLong(1, value.getUserId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getNickColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickColor());
        }
        if (value.getSex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSex());
        }
        stmt.bindLong(5, value.getAge());
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getHeadPic() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHeadPic());
        }
        if (value.getHeadFrame() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHeadFrame());
        }
        if (value.getFamilyRole() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFamilyRole());
        }
        if (value.getFamilyRolePic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFamilyRolePic());
        }
        stmt.bindLong(11, value.getCharmLevel());
        stmt.bindLong(12, value.getUserLevel());
        stmt.bindLong(13, value.getFamilyId());
        stmt.bindLong(14, value.getCreateTime());
        final String _tmp;
        // badgesPic is not a plain column type, so it is turned into a string first. A null result
        // from the converter is stored as NULL.
        _tmp = __stringConverter.objectToString(value.getBadgesPic());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        stmt.bindLong(16, value.getJoinFamilyId());
        if (value.getJoinFamilyName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getJoinFamilyName());
        }
        stmt.bindLong(18, value.getJoinFamilyRank());
        if (value.getSealPic() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSealPic());
        }
      }
    };
    this.__preparedStmtOfClearGroupUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupUserInfo";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveSingleGroupUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with this userId, whatever its familyId, unlike querySingleUser, which
        // also matches on familyId.
        final String _query = "DELETE FROM GroupUserInfo where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<GroupUserInfo> beans) {
    // Fails fast if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans are written inside one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfGroupUserInfo.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final GroupUserInfo bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupUserInfo.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearGroupUser() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and is given back only after it
    // ends, so no other caller can reuse it mid-execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroupUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement stays reserved until the commit or
      // rollback has finished.
      __preparedStmtOfClearGroupUser.release(_stmt);
    }
  }

  @Override
  public void removeSingleGroupUser(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleGroupUser.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts; the statement is exclusive to this call until
    // it is released.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleGroupUser.release(_stmt);
    }
  }

  @Override
  public GroupUserInfo querySingleUser(final long userId, final long familyId) {
    // LIMIT 1 stops at the first match, so if several rows share both ids only one of them is
    // returned.
    final String _sql = "SELECT * FROM GroupUserInfo where userId = ? and familyId = ? LIMIT 1";
    // Borrows a pooled query with room for 2 arguments; it must be returned with release once the
    // cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read; a missing column
      // throws here instead of yielding wrong values later.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfFamilyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "familyRole");
      final int _cursorIndexOfFamilyRolePic = CursorUtil.getColumnIndexOrThrow(_cursor, "familyRolePic");
      final int _cursorIndexOfCharmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "charmLevel");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBadgesPic = CursorUtil.getColumnIndexOrThrow(_cursor, "badgesPic");
      final int _cursorIndexOfJoinFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyId");
      final int _cursorIndexOfJoinFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyName");
      final int _cursorIndexOfJoinFamilyRank = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyRank");
      final int _cursorIndexOfSealPic = CursorUtil.getColumnIndexOrThrow(_cursor, "sealPic");
      final GroupUserInfo _result;
      // No matching row makes moveToFirst return false, and the method then returns null rather
      // than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new GroupUserInfo();
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setNickColor(_cursor.getString(_cursorIndexOfNickColor));
        _result.setSex(_cursor.getString(_cursorIndexOfSex));
        _result.setAge(_cursor.getInt(_cursorIndexOfAge));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
        _result.setHeadFrame(_cursor.getString(_cursorIndexOfHeadFrame));
        _result.setFamilyRole(_cursor.getString(_cursorIndexOfFamilyRole));
        _result.setFamilyRolePic(_cursor.getString(_cursorIndexOfFamilyRolePic));
        _result.setCharmLevel(_cursor.getInt(_cursorIndexOfCharmLevel));
        _result.setUserLevel(_cursor.getInt(_cursorIndexOfUserLevel));
        _result.setFamilyId(_cursor.getLong(_cursorIndexOfFamilyId));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBadgesPic);
        // Reverses the conversion done in bind, rebuilding badgesPic from the stored text.
        _result.setBadgesPic(__stringConverter.stringToObject(_tmp));
        _result.setJoinFamilyId(_cursor.getLong(_cursorIndexOfJoinFamilyId));
        _result.setJoinFamilyName(_cursor.getString(_cursorIndexOfJoinFamilyName));
        _result.setJoinFamilyRank(_cursor.getInt(_cursorIndexOfJoinFamilyRank));
        _result.setSealPic(_cursor.getString(_cursorIndexOfSealPic));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the pooled query goes
      // back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupUserInfo> queryUsers(final List<Long> userIds, final long familyId) {
    // The number of IN placeholders depends on the list size, so the SQL is assembled for each
    // call instead of being a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM GroupUserInfo where userId in (");
    final int _inputSize = userIds.size();
    // For userIds [5, 7] this yields "where userId in (?,?) and familyId = ?", and _argCount
    // becomes 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and familyId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIds) {
      // A null id is bound as NULL, and userId IN (NULL) matches no row, so such entries add
      // nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // familyId always takes the last slot, right after the ids. With two ids, that is index 3.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, familyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfFamilyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "familyRole");
      final int _cursorIndexOfFamilyRolePic = CursorUtil.getColumnIndexOrThrow(_cursor, "familyRolePic");
      final int _cursorIndexOfCharmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "charmLevel");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBadgesPic = CursorUtil.getColumnIndexOrThrow(_cursor, "badgesPic");
      final int _cursorIndexOfJoinFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyId");
      final int _cursorIndexOfJoinFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyName");
      final int _cursorIndexOfJoinFamilyRank = CursorUtil.getColumnIndexOrThrow(_cursor, "joinFamilyRank");
      final int _cursorIndexOfSealPic = CursorUtil.getColumnIndexOrThrow(_cursor, "sealPic");
      // Sized to the row count up front; with no matches the loop never runs and an empty list is
      // returned, never null.
      final List<GroupUserInfo> _result = new ArrayList<GroupUserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUserInfo _item_1;
        _item_1 = new GroupUserInfo();
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _item_1.setNickColor(_cursor.getString(_cursorIndexOfNickColor));
        _item_1.setSex(_cursor.getString(_cursorIndexOfSex));
        _item_1.setAge(_cursor.getInt(_cursorIndexOfAge));
        _item_1.setCity(_cursor.getString(_cursorIndexOfCity));
        _item_1.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
        _item_1.setHeadFrame(_cursor.getString(_cursorIndexOfHeadFrame));
        _item_1.setFamilyRole(_cursor.getString(_cursorIndexOfFamilyRole));
        _item_1.setFamilyRolePic(_cursor.getString(_cursorIndexOfFamilyRolePic));
        _item_1.setCharmLevel(_cursor.getInt(_cursorIndexOfCharmLevel));
        _item_1.setUserLevel(_cursor.getInt(_cursorIndexOfUserLevel));
        _item_1.setFamilyId(_cursor.getLong(_cursorIndexOfFamilyId));
        _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBadgesPic);
        _item_1.setBadgesPic(__stringConverter.stringToObject(_tmp));
        _item_1.setJoinFamilyId(_cursor.getLong(_cursorIndexOfJoinFamilyId));
        _item_1.setJoinFamilyName(_cursor.getString(_cursorIndexOfJoinFamilyName));
        _item_1.setJoinFamilyRank(_cursor.getInt(_cursorIndexOfJoinFamilyRank));
        _item_1.setSealPic(_cursor.getString(_cursorIndexOfSealPic));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
