/*
 * Room database over seven entity tables, with one DAO accessor per table and a single
 * process-wide instance. Callers reach every DAO through instance, which is built on first access
 * from the application held by CommonInit, so CommonInit must be set up before anything touches
 * the database. List-of-string columns are stored through StringConverter.
 */
package com.veldalin.jiuliao.common.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.HQVoiceListenedRecord
import com.veldalin.jiuliao.common.bean.table.LocalMusic
import com.veldalin.jiuliao.common.bean.table.RedPacketRecord
import com.veldalin.jiuliao.common.database.converter.StringConverter
import com.veldalin.jiuliao.common.database.dao.BalanceDao
import com.veldalin.jiuliao.common.database.dao.ChatUserDao
import com.veldalin.jiuliao.common.database.dao.GroupUserDao
import com.veldalin.jiuliao.common.database.dao.HQVoiceRecordDao
import com.veldalin.jiuliao.common.database.dao.LocalMusicDao
import com.veldalin.jiuliao.common.database.dao.LoginStatusDao
import com.veldalin.jiuliao.common.database.dao.RedPacketRecordDao
import com.veldalin.jiuliao.common.database.table.Balance
import com.veldalin.jiuliao.common.database.table.LoginStatus
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * The app's local database; Room's generated HuanQueDatabase_Impl holds the schema (version 12).
 */
@Database(
    entities = [ChatUser::class, Balance::class, LoginStatus::class, GroupUserInfo::class,
        HQVoiceListenedRecord::class, RedPacketRecord::class, LocalMusic::class],
    version = 12, exportSchema = false
)
@TypeConverters(StringConverter::class)
abstract class HuanQueDatabase : RoomDatabase() {

    abstract fun chatUserDao(): ChatUserDao

    abstract fun balanceDao(): BalanceDao

    abstract fun loginStatusDao(): LoginStatusDao

    abstract fun groupUserDao(): GroupUserDao

    abstract fun hqVoiceRecordDao(): HQVoiceRecordDao

    abstract fun redPacketDao(): RedPacketRecordDao

    abstract fun localMusicDao(): LocalMusicDao

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first access still builds only one
         * database.
         */
        val instance: HuanQueDatabase by lazy {
            // With no migrations supplied, opening a database from an older schema version drops
            // and recreates every table, losing all cached rows; raise version whenever an entity
            // changes.
            Room.databaseBuilder(CommonInit.getApp(), HuanQueDatabase::class.java, "huanque.db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
