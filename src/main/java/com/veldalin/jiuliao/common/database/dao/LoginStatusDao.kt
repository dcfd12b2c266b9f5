/*
 * Room access to LoginStatus: the REPLACE insert returns the row id, deleteLoginStatus clears all
 * accounts, and getLoginStatus observes one user's row as LiveData, null when absent.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.database.table.LoginStatus

@Dao
interface LoginStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(loginStatus: LoginStatus): Long

    @Query("DELETE FROM LoginStatus")
    fun deleteLoginStatus()

    @Query("SELECT * FROM LoginStatus where userId = :userId  LIMIT 1")
    fun getLoginStatus(userId: Long): LiveData<LoginStatus>
}
