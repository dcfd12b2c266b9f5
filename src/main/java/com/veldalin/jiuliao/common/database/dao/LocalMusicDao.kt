/*
 * Room access to LocalMusic rows for each account, keyed by mineUserId. Inserts replace on
 * conflict, and deletes take either a single path or all of an account's rows. queryLocalMusics
 * returns LiveData that re-emits whenever the table changes, so an observed list refreshes after
 * an insert or a delete without being queried again.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.bean.table.LocalMusic

@Dao
interface LocalMusicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<LocalMusic>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(music: LocalMusic)

    @Query("DELETE FROM LocalMusic where mineUserId = :mineUserId and path = :path")
    fun removeSingleLocalMusic(mineUserId: Long, path: String)

    @Query("DELETE FROM LocalMusic where mineUserId = :mineUserId")
    fun clearLocalMusic(mineUserId: Long)

    @Query("SELECT * FROM LocalMusic where mineUserId = :mineUserId")
    fun queryLocalMusics(mineUserId: Long): LiveData<List<LocalMusic>>
}
