/*
 * Serializable room-user record whose equality depends only on userId, so entries with different
 * avatars, levels or badges still match in sets and maps.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 保存id和头像
 */
data class RoomUserInfo(var userId: Long = -1,
                        var headPic: String = "",
                        var userLevel: Int = -1,
                        var royalLevel: Int = -1,
                        var roomGuardPic: String = "",
                        var roomManagerPic: String = "",
                        var royalSmallPic: String = "",
                        var badgesPic: ArrayList<String> = arrayListOf(),
                        var nickname: String = "",
                        var score: Double = 0.0,
                        var royalPic: String = "") : Serializable {
    /**
     * Every field but userId is ignored, so a copy with a changed nickname still compares equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoomUserInfo &&
                this.userId == other.userId
    }

    /**
     * Hashing userId alone keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        return this.userId.hashCode()
    }
}
