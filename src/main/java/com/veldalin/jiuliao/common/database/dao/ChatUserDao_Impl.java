/*
 * Keeps chat contacts in the ChatUser table and reads them back with SQL queries on the calling
 * thread. Each row ties a contact's profile fields to an owning account held in mineUserId. Every
 * insert and delete wraps its statement in a transaction that commits only when the statement
 * finishes without throwing. The three readers bind their arguments and run the query. They then
 * copy each column into a new ChatUser through its setters, and close the cursor and release the
 * pooled query in a finally block.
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

import com.veldalin.jiuliao.common.bean.ChatUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatUserDao_Impl implements ChatUserDao {
  private final RoomDatabase __db;

  // Holds the upsert text and the binding of all fourteen columns, and is shared by both insert
  // overloads.
  private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

  // Reusable statement that empties the whole table, for every owner.
  private final SharedSQLiteStatement __preparedStmtOfClearChatUser;

  // Reusable statement that deletes rows by contact id; it holds one bound argument per use.
  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleChatUser;

  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that collides on a key instead of failing. The
        // fourteen placeholders must stay in the same order as the bind positions below.
        return "INSERT OR REPLACE INTO `ChatUser` (`headPic`,`headFrame`,`mySign`,`nickname`,`nickColor`,`userId`,`sex`,`mineUserId`,`intimateLevel`,`intimateNum`,`meetStatus`,`stranger`,`backPic`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        // Each nullable string binds SQL NULL when its getter returns null. Cursor.getString then
        // gives null back on read, so the field round-trips unchanged.
        if (value.getHeadPic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHeadPic());
        }
        if (value.getHeadFrame() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeadFrame());
        }
        if (value.getMySign() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMySign());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        if (value.getNickColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickColor());
        }
        // Id, owner id and the two intimacy counters are primitives and are bound directly as
        // longs, with no null check.
        stmt.bindLong(6, value.getUserId());
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        stmt.bindLong(8, value.getMineUserId());
        stmt.bindLong(9, value.getIntimateLevel());
        stmt.bindLong(10, value.getIntimateNum());
        if (value.getMeetStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMeetStatus());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0. The readers below treat any nonzero value
        // as true.
        _tmp = value.getStranger() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getBackPic() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackPic());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserType());
        }
      }
    };
    this.__preparedStmtOfClearChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatUser";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveSingleChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The filter names only userId, so a contact id that appears under several owners loses
        // its row for every owner.
        final String _query = "DELETE FROM ChatUser where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<ChatUser> users) {
    // Fails fast when called from inside a suspending transaction, so this blocking call does not
    // run in that context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any row throws, none of the rows in this
      // call are committed.
      __insertionAdapterOfChatUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ChatUser chatUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same upsert for one contact; an existing row with the same key is replaced.
      __insertionAdapterOfChatUser.insert(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearChatUser() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChatUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement can be handed to the next caller.
      __preparedStmtOfClearChatUser.release(_stmt);
    }
  }

  @Override
  public void removeSingleChatUser(long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleChatUser.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction begins. It stays on the acquired statement
    // until release.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleChatUser.release(_stmt);
    }
  }

  @Override
  public List<ChatUser> queryAllFriendsByList(long mineUserId, int rowNum, int offset) {
    // SQLite reads "LIMIT a, b" as skipping a rows and returning at most b rows. With rowNum 20
    // and offset 40, the query skips 40 matching rows and returns rows 41 to 60.
    final String _sql = "SELECT * FROM ChatUser where  mineUserId = ? LIMIT  ?, ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mineUserId);
    _argIndex = 2;
    // Offset is bound before rowNum because of that LIMIT syntax, even though the parameters are
    // declared in the other order.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, rowNum);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, so this must not be called where blocking is not
    // allowed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop. A missing column throws
      // here instead of yielding bad data.
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      // The list is sized from the cursor's row count, so a query with no matches returns an empty
      // list, not null.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatUser _item;
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        // Any nonzero stored value reads back as true, matching the 1 or 0 written by bind.
        _tmpStranger = _tmp != 0;
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        // The object is built with the no-argument constructor and filled through setters, one per
        // column read above.
        _item = new ChatUser();
        _item.setHeadPic(_tmpHeadPic);
        _item.setHeadFrame(_tmpHeadFrame);
        _item.setMySign(_tmpMySign);
        _item.setNickname(_tmpNickname);
        _item.setNickColor(_tmpNickColor);
        _item.setUserId(_tmpUserId);
        _item.setSex(_tmpSex);
        _item.setMineUserId(_tmpMineUserId);
        _item.setIntimateLevel(_tmpIntimateLevel);
        _item.setIntimateNum(_tmpIntimateNum);
        _item.setMeetStatus(_tmpMeetStatus);
        _item.setStranger(_tmpStranger);
        _item.setBackPic(_tmpBackPic);
        _item.setUserType(_tmpUserType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _statement.release();
    }
  }

  @Override
  public ChatUser querySingleUser(long userId, long mineUserId) {
    // LIMIT 1 makes the read stop at the first match, so at most one row is mapped even if several
    // rows share this id pair.
    final String _sql = "SELECT * FROM ChatUser where userId = ? and mineUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mineUserId);
    // Same blocking read as the list query, with the contact id bound first and the owner id
    // second.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final ChatUser _result;
      // moveToFirst is false when no row matched the id pair.
      if(_cursor.moveToFirst()) {
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp != 0;
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _result = new ChatUser();
        _result.setHeadPic(_tmpHeadPic);
        _result.setHeadFrame(_tmpHeadFrame);
        _result.setMySign(_tmpMySign);
        _result.setNickname(_tmpNickname);
        _result.setNickColor(_tmpNickColor);
        _result.setUserId(_tmpUserId);
        _result.setSex(_tmpSex);
        _result.setMineUserId(_tmpMineUserId);
        _result.setIntimateLevel(_tmpIntimateLevel);
        _result.setIntimateNum(_tmpIntimateNum);
        _result.setMeetStatus(_tmpMeetStatus);
        _result.setStranger(_tmpStranger);
        _result.setBackPic(_tmpBackPic);
        _result.setUserType(_tmpUserType);
      } else {
        // With no match the method returns null, not an empty ChatUser.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatUser> queryUsers(List<Long> userIds, long mineUserId) {
    // The SQL is built per call because the IN list needs one placeholder for each id passed in.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ChatUser where userId in (");
    final int _inputSize = userIds.size();
    // With userIds [5, 9, 12] the text becomes "in (?,?,?) and mineUserId = ?", which needs four
    // arguments. An empty list gives "in ()", which SQLite accepts and which matches no rows. A
    // null list throws at size().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mineUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // The arguments are every id in the list plus one for the owner id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIds) {
      // A null element is bound as SQL NULL, and NULL never compares equal inside IN, so that slot
      // matches nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The owner id always takes the last position, right after the ids, whatever the size of the
    // list.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, mineUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      // Rows come back in whatever order SQLite yields them, not in the order of userIds. Ids with
      // no row for this owner are simply absent.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named apart from the loop variable of the id loop above, which is still in scope in this
        // method.
        final ChatUser _item_1;
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        // Same integer-to-boolean rule as the other readers.
        _tmpStranger = _tmp != 0;
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item_1 = new ChatUser();
        _item_1.setHeadPic(_tmpHeadPic);
        _item_1.setHeadFrame(_tmpHeadFrame);
        _item_1.setMySign(_tmpMySign);
        _item_1.setNickname(_tmpNickname);
        _item_1.setNickColor(_tmpNickColor);
        _item_1.setUserId(_tmpUserId);
        _item_1.setSex(_tmpSex);
        _item_1.setMineUserId(_tmpMineUserId);
        _item_1.setIntimateLevel(_tmpIntimateLevel);
        _item_1.setIntimateNum(_tmpIntimateNum);
        _item_1.setMeetStatus(_tmpMeetStatus);
        _item_1.setStranger(_tmpStranger);
        _item_1.setBackPic(_tmpBackPic);
        _item_1.setUserType(_tmpUserType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query was acquired for this call only, so it is released here whether mapping succeeds
      // or throws.
      _statement.release();
    }
  }
}
