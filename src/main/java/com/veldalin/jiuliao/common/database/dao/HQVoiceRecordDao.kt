/*
 * Room access to HQVoiceListenedRecord: REPLACE inserts, a delete of all rows, and a synchronous
 * lookup of every record for one targetId string.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.bean.HQVoiceListenedRecord

@Dao
interface HQVoiceRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<HQVoiceListenedRecord>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: HQVoiceListenedRecord)

    /**
     * Deletes every HQVoiceListenedRecord row.
     */
    @Query("DELETE FROM HQVoiceListenedRecord")
    fun clearGroupUser()

    @Query("SELECT * FROM HQVoiceListenedRecord where targetId = :targetId ")
    fun queryRecords(targetId: String): List<HQVoiceListenedRecord>
}
