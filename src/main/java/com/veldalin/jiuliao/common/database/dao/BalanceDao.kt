/*
 * Room access to Balance: a REPLACE insert overwrites a user's row by its primary key, and
 * getBalance returns LiveData that re-emits when the table changes and holds null while no row
 * exists.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.database.table.Balance

@Dao
interface BalanceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(balance: Balance): Long

    @Query("DELETE FROM Balance")
    fun deleteBalance()

    @Query("SELECT * FROM Balance WHERE userId = :userId LIMIT 1")
    fun getBalance(userId: Long): LiveData<Balance>
}
