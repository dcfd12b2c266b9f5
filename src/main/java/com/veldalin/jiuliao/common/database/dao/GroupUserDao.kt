/*
 * Room access to cached GroupUserInfo rows looked up by userId and familyId. REPLACE inserts
 * overwrite on primary-key conflict, and reads are synchronous, so they must run off the main
 * thread.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.bean.GroupUserInfo

@Dao
interface GroupUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<GroupUserInfo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: GroupUserInfo)

    @Query("DELETE FROM GroupUserInfo")
    fun clearGroupUser()

    /**
     * familyId is not matched, so the user's rows in every family go.
     */
    @Query("DELETE FROM GroupUserInfo where userId = :userId")
    fun removeSingleGroupUser(userId: Long)

    /**
     * null when the user has no row for that family.
     */
    @Query("SELECT * FROM GroupUserInfo where userId = :userId and familyId = :familyId LIMIT 1")
    fun querySingleUser(userId: Long, familyId: Long): GroupUserInfo?

    @Query("SELECT * FROM GroupUserInfo where userId in (:userIds) and familyId = :familyId ")
    fun queryUsers(userIds: List<Long>, familyId: Long): List<GroupUserInfo>
}
