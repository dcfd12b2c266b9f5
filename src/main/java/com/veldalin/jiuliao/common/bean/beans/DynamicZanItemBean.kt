/*
 * Describes a user who praised a post, identified only by userId for equality and hashing.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class DynamicZanItemBean(
        var badgesPic: List<String> = ArrayList(),
        var charmLevel: Int = 0,
        var headPic: String = "",
        var headFrame: String = "",
        var nickname: String = "",
        var praiseTime: Long = 0L,
        var sex: String = "",
        var userId: Int = 0,
        var userLevel: Int = 0,
        var age: Int = 0,
        var score: String = ""//score：贡献分类
) : Serializable {
    /**
     * Entries that share a userId but differ in praiseTime or any other field are equal, so a
     * HashSet keeps only one of them.
     */
    override fun equals(other: Any?): Boolean {
        return other is DynamicZanItemBean && other.userId == this.userId
    }

    /**
     * Matches equals, because equal userIds give equal hashes.
     */
    override fun hashCode(): Int {
        return userId
    }
}
