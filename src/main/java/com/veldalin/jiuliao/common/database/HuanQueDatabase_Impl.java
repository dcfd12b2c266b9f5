/*
 * Builds and checks the SQLite schema behind HuanQueDatabase, and hands out its data-access
 * objects. Room calls createOpenHelper and createInvalidationTracker while it sets up the
 * database. RoomOpenHelper then calls back into the delegate: createAllTables for a new file,
 * dropAllTables on a destructive migration, onValidateSchema after a create or migration, and
 * onOpen last. There are seven user tables, each with a primary key of one or two columns and
 * every column NOT NULL. The delegate shares inherited state with the outer class through
 * mDatabase and mCallbacks. Each DAO is created on first request and then reused for the life of
 * this database object.
 */
package com.veldalin.jiuliao.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.veldalin.jiuliao.common.database.dao.BalanceDao;
import com.veldalin.jiuliao.common.database.dao.BalanceDao_Impl;
import com.veldalin.jiuliao.common.database.dao.ChatUserDao;
import com.veldalin.jiuliao.common.database.dao.ChatUserDao_Impl;
import com.veldalin.jiuliao.common.database.dao.GroupUserDao;
import com.veldalin.jiuliao.common.database.dao.GroupUserDao_Impl;
import com.veldalin.jiuliao.common.database.dao.HQVoiceRecordDao;
import com.veldalin.jiuliao.common.database.dao.HQVoiceRecordDao_Impl;
import com.veldalin.jiuliao.common.database.dao.LocalMusicDao;
import com.veldalin.jiuliao.common.database.dao.LocalMusicDao_Impl;
import com.veldalin.jiuliao.common.database.dao.LoginStatusDao;
import com.veldalin.jiuliao.common.database.dao.LoginStatusDao_Impl;
import com.veldalin.jiuliao.common.database.dao.RedPacketRecordDao;
import com.veldalin.jiuliao.common.database.dao.RedPacketRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class. Its only own state is one cached DAO per accessor; the open helper,
 * invalidation tracker, registered callbacks and current connection all live in the inherited
 * RoomDatabase fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HuanQueDatabase_Impl extends HuanQueDatabase {
  // Null until chatUserDao() first runs. It is volatile so that a DAO assigned inside the
  // synchronized block is seen fully built by threads that read the field without taking the lock.
  // The six fields below follow the same rule for their own accessors.
  private volatile ChatUserDao _chatUserDao;

  private volatile BalanceDao _balanceDao;

  private volatile LoginStatusDao _loginStatusDao;

  private volatile GroupUserDao _groupUserDao;

  private volatile HQVoiceRecordDao _hQVoiceRecordDao;

  private volatile RedPacketRecordDao _redPacketRecordDao;

  private volatile LocalMusicDao _localMusicDao;

  // Wraps the schema logic in a RoomOpenHelper callback and asks the configured factory for the
  // SQLite helper that Room opens connections through. This method runs once, during database
  // initialisation, before any DAO can query.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 12 is the schema version the helper compares with the version stored in the file; a
    // different stored version makes Room run migrations or a destructive rebuild. The first hash
    // passed after this delegate must equal the one written into room_master_table below, or Room
    // refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // Runs only when the database file is new; IF NOT EXISTS keeps a repeated call from failing
      // on tables already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key lets one userId appear once per mineUserId: rows (userId 7, mineUserId
        // 1) and (7, 2) can coexist, but a second (7, 1) conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatUser` (`headPic` TEXT NOT NULL, `headFrame` TEXT NOT NULL, `mySign` TEXT NOT NULL, `nickname` TEXT NOT NULL, `nickColor` TEXT NOT NULL, `userId` INTEGER NOT NULL, `sex` TEXT NOT NULL, `mineUserId` INTEGER NOT NULL, `intimateLevel` INTEGER NOT NULL, `intimateNum` INTEGER NOT NULL, `meetStatus` TEXT NOT NULL, `stranger` INTEGER NOT NULL, `backPic` TEXT NOT NULL, `userType` TEXT NOT NULL, PRIMARY KEY(`userId`, `mineUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Balance` (`userId` INTEGER NOT NULL, `balance` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginStatus` (`userId` INTEGER NOT NULL, `login` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by userId and familyId, so the same user can have one row for each family.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupUserInfo` (`userId` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `nickColor` TEXT NOT NULL, `sex` TEXT NOT NULL, `age` INTEGER NOT NULL, `city` TEXT NOT NULL, `headPic` TEXT NOT NULL, `headFrame` TEXT NOT NULL, `familyRole` TEXT NOT NULL, `familyRolePic` TEXT NOT NULL, `charmLevel` INTEGER NOT NULL, `userLevel` INTEGER NOT NULL, `familyId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `badgesPic` TEXT NOT NULL, `joinFamilyId` INTEGER NOT NULL, `joinFamilyName` TEXT NOT NULL, `joinFamilyRank` INTEGER NOT NULL, `sealPic` TEXT NOT NULL, PRIMARY KEY(`userId`, `familyId`))");
        // Both key columns are TEXT, so matching is by exact string: "100" and "0100" count as
        // different keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HQVoiceListenedRecord` (`sentTime` TEXT NOT NULL, `senderUserId` TEXT NOT NULL, `targetId` TEXT NOT NULL, PRIMARY KEY(`sentTime`, `senderUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RedPacketRecord` (`redId` INTEGER NOT NULL, `familyId` INTEGER NOT NULL, `resultType` TEXT NOT NULL, `mineUserId` INTEGER NOT NULL, PRIMARY KEY(`redId`, `mineUserId`))");
        // A music entry is unique per path within each mineUserId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalMusic` (`title` TEXT NOT NULL, `path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `cover` TEXT NOT NULL, `singer` TEXT NOT NULL, `mineUserId` INTEGER NOT NULL, PRIMARY KEY(`path`, `mineUserId`))");
        // Holds a single row (id 42) with the schema identity hash. INSERT OR REPLACE keeps it one
        // row if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '330583be47b7df2513e1a0f33064b6af')");
      }

      // Used when Room rebuilds the schema destructively instead of migrating. No table declares
      // foreign keys, so the drop order has no effect.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChatUser`");
        _db.execSQL("DROP TABLE IF EXISTS `Balance`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupUserInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `HQVoiceListenedRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `RedPacketRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalMusic`");
        // mCallbacks is null when no RoomDatabase.Callback was registered. The indexed loop visits
        // every registered callback in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables, so user callbacks see the tables already
      // in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration and validation have all succeeded.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker sets up its
        // change tracking on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It removes FTS sync triggers so that a migration that
      // changes tables does not run into triggers left behind.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares what is in the file with what the entities expect, table by table. It returns at
      // the first mismatch, so tables after a failing one are not checked on that open.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized to the table's column count; ChatUser has 14 columns.
        final HashMap<String, TableInfo.Column> _columnsChatUser = new HashMap<String, TableInfo.Column>(14);
        // Arguments are name, SQLite type, NOT NULL flag, position in the primary key (0 means not
        // part of it), default value (none) and where the definition came from.
        _columnsChatUser.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("headFrame", new TableInfo.Column("headFrame", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("mySign", new TableInfo.Column("mySign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("nickColor", new TableInfo.Column("nickColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 here and position 2 on mineUserId reproduce PRIMARY KEY(userId, mineUserId);
        // swapping them would fail the check even though the same columns are present.
        _columnsChatUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("mineUserId", new TableInfo.Column("mineUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("intimateLevel", new TableInfo.Column("intimateLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("intimateNum", new TableInfo.Column("intimateNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("meetStatus", new TableInfo.Column("meetStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("stranger", new TableInfo.Column("stranger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("backPic", new TableInfo.Column("backPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("userType", new TableInfo.Column("userType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so the file must have none on this table
        // either, or equals fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUser = new TableInfo("ChatUser", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser);
        // Reads the live table's columns, keys and indices from SQLite for comparison.
        final TableInfo _existingChatUser = TableInfo.read(_db, "ChatUser");
        // TableInfo equality covers name, columns (type, nullability, key position), foreign keys
        // and indices. For example, a file whose ChatUser lacks intimateNum fails here.
        if (! _infoChatUser.equals(_existingChatUser)) {
          // RoomOpenHelper uses this message, with both schemas printed, when it reports the
          // failed validation.
          return new RoomOpenHelper.ValidationResult(false, "ChatUser(com.veldalin.jiuliao.common.bean.ChatUser).\n"
                  + " Expected:\n" + _infoChatUser + "\n"
                  + " Found:\n" + _existingChatUser);
        }
        // Balance and LoginStatus each use userId as the only key, so each user has at most one
        // row in each.
        final HashMap<String, TableInfo.Column> _columnsBalance = new HashMap<String, TableInfo.Column>(2);
        _columnsBalance.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBalance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBalance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBalance = new TableInfo("Balance", _columnsBalance, _foreignKeysBalance, _indicesBalance);
        final TableInfo _existingBalance = TableInfo.read(_db, "Balance");
        if (! _infoBalance.equals(_existingBalance)) {
          return new RoomOpenHelper.ValidationResult(false, "Balance(com.veldalin.jiuliao.common.database.table.Balance).\n"
                  + " Expected:\n" + _infoBalance + "\n"
                  + " Found:\n" + _existingBalance);
        }
        final HashMap<String, TableInfo.Column> _columnsLoginStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsLoginStatus.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginStatus.put("login", new TableInfo.Column("login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginStatus = new TableInfo("LoginStatus", _columnsLoginStatus, _foreignKeysLoginStatus, _indicesLoginStatus);
        final TableInfo _existingLoginStatus = TableInfo.read(_db, "LoginStatus");
        if (! _infoLoginStatus.equals(_existingLoginStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginStatus(com.veldalin.jiuliao.common.database.table.LoginStatus).\n"
                  + " Expected:\n" + _infoLoginStatus + "\n"
                  + " Found:\n" + _existingLoginStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupUserInfo = new HashMap<String, TableInfo.Column>(19);
        _columnsGroupUserInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("nickColor", new TableInfo.Column("nickColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("headFrame", new TableInfo.Column("headFrame", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("familyRole", new TableInfo.Column("familyRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("familyRolePic", new TableInfo.Column("familyRolePic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("charmLevel", new TableInfo.Column("charmLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("userLevel", new TableInfo.Column("userLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("familyId", new TableInfo.Column("familyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("badgesPic", new TableInfo.Column("badgesPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("joinFamilyId", new TableInfo.Column("joinFamilyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("joinFamilyName", new TableInfo.Column("joinFamilyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("joinFamilyRank", new TableInfo.Column("joinFamilyRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupUserInfo.put("sealPic", new TableInfo.Column("sealPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupUserInfo = new TableInfo("GroupUserInfo", _columnsGroupUserInfo, _foreignKeysGroupUserInfo, _indicesGroupUserInfo);
        final TableInfo _existingGroupUserInfo = TableInfo.read(_db, "GroupUserInfo");
        if (! _infoGroupUserInfo.equals(_existingGroupUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupUserInfo(com.veldalin.jiuliao.common.bean.GroupUserInfo).\n"
                  + " Expected:\n" + _infoGroupUserInfo + "\n"
                  + " Found:\n" + _existingGroupUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsHQVoiceListenedRecord = new HashMap<String, TableInfo.Column>(3);
        // sentTime is key position 1 and senderUserId position 2, matching the CREATE statement's
        // PRIMARY KEY order.
        _columnsHQVoiceListenedRecord.put("sentTime", new TableInfo.Column("sentTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHQVoiceListenedRecord.put("senderUserId", new TableInfo.Column("senderUserId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHQVoiceListenedRecord.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHQVoiceListenedRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHQVoiceListenedRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHQVoiceListenedRecord = new TableInfo("HQVoiceListenedRecord", _columnsHQVoiceListenedRecord, _foreignKeysHQVoiceListenedRecord, _indicesHQVoiceListenedRecord);
        final TableInfo _existingHQVoiceListenedRecord = TableInfo.read(_db, "HQVoiceListenedRecord");
        if (! _infoHQVoiceListenedRecord.equals(_existingHQVoiceListenedRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "HQVoiceListenedRecord(com.veldalin.jiuliao.common.bean.HQVoiceListenedRecord).\n"
                  + " Expected:\n" + _infoHQVoiceListenedRecord + "\n"
                  + " Found:\n" + _existingHQVoiceListenedRecord);
        }
        // Key is (redId, mineUserId); familyId and resultType are ordinary columns.
        final HashMap<String, TableInfo.Column> _columnsRedPacketRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsRedPacketRecord.put("redId", new TableInfo.Column("redId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketRecord.put("familyId", new TableInfo.Column("familyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketRecord.put("resultType", new TableInfo.Column("resultType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketRecord.put("mineUserId", new TableInfo.Column("mineUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedPacketRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedPacketRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedPacketRecord = new TableInfo("RedPacketRecord", _columnsRedPacketRecord, _foreignKeysRedPacketRecord, _indicesRedPacketRecord);
        final TableInfo _existingRedPacketRecord = TableInfo.read(_db, "RedPacketRecord");
        if (! _infoRedPacketRecord.equals(_existingRedPacketRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "RedPacketRecord(com.veldalin.jiuliao.common.bean.table.RedPacketRecord).\n"
                  + " Expected:\n" + _infoRedPacketRecord + "\n"
                  + " Found:\n" + _existingRedPacketRecord);
        }
        // path takes key position 1 and mineUserId position 2, although path is declared second in
        // the table.
        final HashMap<String, TableInfo.Column> _columnsLocalMusic = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalMusic.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("singer", new TableInfo.Column("singer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("mineUserId", new TableInfo.Column("mineUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMusic = new TableInfo("LocalMusic", _columnsLocalMusic, _foreignKeysLocalMusic, _indicesLocalMusic);
        final TableInfo _existingLocalMusic = TableInfo.read(_db, "LocalMusic");
        if (! _infoLocalMusic.equals(_existingLocalMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalMusic(com.veldalin.jiuliao.common.bean.table.LocalMusic).\n"
                  + " Expected:\n" + _infoLocalMusic + "\n"
                  + " Found:\n" + _existingLocalMusic);
        }
        // Reached only when all seven tables match; validity true carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "330583be47b7df2513e1a0f33064b6af", "a399fca09d387cec1140edbe61591771");
    // The file name comes from the Room configuration, and the callback built above ties schema
    // handling to every connection the helper opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is taken from the configuration rather than fixed here, so the SQLite
    // implementation can be swapped there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks writes to the listed tables so that Room can notify observers of queries on them. Both
  // maps are empty because the schema has no FTS shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The seven names must match the created tables exactly. A table left out here would change
    // without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatUser","Balance","LoginStatus","GroupUserInfo","HQVoiceListenedRecord","RedPacketRecord","LocalMusic");
  }

  // Empties every user table but keeps the schema and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure part-way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatUser`");
      _db.execSQL("DELETE FROM `Balance`");
      _db.execSQL("DELETE FROM `LoginStatus`");
      _db.execSQL("DELETE FROM `GroupUserInfo`");
      _db.execSQL("DELETE FROM `HQVoiceListenedRecord`");
      _db.execSQL("DELETE FROM `RedPacketRecord`");
      _db.execSQL("DELETE FROM `LocalMusic`");
      // Without this mark, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, which closes the transaction before the file maintenance
      // below.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file; the query's cursor
      // is closed at once because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when none is open on this
      // connection, for example one opened by a caller.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that space freed by the deletes is released.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO quickly, and the null
  // check is repeated under the lock so two racing threads still produce one instance.
  @Override
  public ChatUserDao chatUserDao() {
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      // Locks on the database object itself, so all seven accessors share one monitor.
      synchronized(this) {
        if(_chatUserDao == null) {
          // The DAO receives this database and runs its queries through it.
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  // Same lazy, single-instance scheme as chatUserDao, using _balanceDao.
  @Override
  public BalanceDao balanceDao() {
    if (_balanceDao != null) {
      return _balanceDao;
    } else {
      synchronized(this) {
        if(_balanceDao == null) {
          _balanceDao = new BalanceDao_Impl(this);
        }
        return _balanceDao;
      }
    }
  }

  // Same scheme, keeping one LoginStatusDao instance per database object.
  @Override
  public LoginStatusDao loginStatusDao() {
    if (_loginStatusDao != null) {
      return _loginStatusDao;
    } else {
      synchronized(this) {
        if(_loginStatusDao == null) {
          _loginStatusDao = new LoginStatusDao_Impl(this);
        }
        return _loginStatusDao;
      }
    }
  }

  // Same scheme, using _groupUserDao.
  @Override
  public GroupUserDao groupUserDao() {
    if (_groupUserDao != null) {
      return _groupUserDao;
    } else {
      synchronized(this) {
        if(_groupUserDao == null) {
          _groupUserDao = new GroupUserDao_Impl(this);
        }
        return _groupUserDao;
      }
    }
  }

  // Same scheme; the accessor name hqVoiceRecordDao differs from the field name _hQVoiceRecordDao.
  @Override
  public HQVoiceRecordDao hqVoiceRecordDao() {
    if (_hQVoiceRecordDao != null) {
      return _hQVoiceRecordDao;
    } else {
      synchronized(this) {
        if(_hQVoiceRecordDao == null) {
          _hQVoiceRecordDao = new HQVoiceRecordDao_Impl(this);
        }
        return _hQVoiceRecordDao;
      }
    }
  }

  // Same scheme; the accessor is redPacketDao and it caches into _redPacketRecordDao.
  @Override
  public RedPacketRecordDao redPacketDao() {
    if (_redPacketRecordDao != null) {
      return _redPacketRecordDao;
    } else {
      synchronized(this) {
        if(_redPacketRecordDao == null) {
          _redPacketRecordDao = new RedPacketRecordDao_Impl(this);
        }
        return _redPacketRecordDao;
      }
    }
  }

  // Same scheme, the last of the seven accessors, using _localMusicDao.
  @Override
  public LocalMusicDao localMusicDao() {
    if (_localMusicDao != null) {
      return _localMusicDao;
    } else {
      synchronized(this) {
        if(_localMusicDao == null) {
          _localMusicDao = new LocalMusicDao_Impl(this);
        }
        return _localMusicDao;
      }
    }
  }
}
