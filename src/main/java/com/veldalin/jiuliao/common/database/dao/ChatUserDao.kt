/*
 * Room access to cached ChatUser rows, each scoped to a signed-in account by mineUserId. Inserts
 * replace rows on primary-key conflict. Queries return plain values rather than LiveData, and the
 * database builder does not allow main-thread queries, so these calls must run off the main
 * thread.
 */
package com.veldalin.jiuliao.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.utils.SessionUtils

@Dao
interface ChatUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(users: List<ChatUser>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatUser: ChatUser)

    @Query("DELETE FROM ChatUser")
    fun clearChatUser()

    /**
     * Matches on userId alone, so rows for that user under every mineUserId are deleted.
     */
    @Query("DELETE FROM ChatUser where userId = :userId")
    fun removeSingleChatUser(userId: Long)

    /** A page of the current user's friends: [limit] rows after [offset]. */
    @Query("SELECT * FROM ChatUser where  mineUserId = :mineUserId LIMIT  :offset, :limit ")
    fun queryAllFriendsByList(mineUserId: Long = SessionUtils.getUserId(), limit: Int, offset: Int): List<ChatUser>

    /**
     * Returns null when no row matches both ids.
     */
    @Query("SELECT * FROM ChatUser where userId = :userId and mineUserId = :mineUserId LIMIT 1")
    fun querySingleUser(userId: Long, mineUserId: Long): ChatUser?

    @Query("SELECT * FROM ChatUser where userId in (:userIds) and mineUserId = :mineUserId ")
    fun queryUsers(userIds: List<Long>, mineUserId: Long): List<ChatUser>
}
