/*
 * Room access to RedPacketRecord: REPLACE inserts, a delete of all rows, and a synchronous read of
 * one account's records within one family.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.bean.table.RedPacketRecord

@Dao
interface RedPacketRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<RedPacketRecord>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(redPacketRecord: RedPacketRecord)

    /**
     * Deletes all rows, for every family and account.
     */
    @Query("DELETE FROM RedPacketRecord")
    fun clearGroupUser()

    @Query("SELECT * FROM RedPacketRecord where familyId = :familyId and mineUserId = :mineUserId")
    fun queryRecords(familyId: Int, mineUserId: Long): List<RedPacketRecord>
}
