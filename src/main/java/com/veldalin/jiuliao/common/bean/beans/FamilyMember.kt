/*
 * Models one family member's profile, mic seat, ranking and multi-select state as a parcelable
 * node for the adapter library's node tree. Identity rests only on userId: equals and hashCode
 * ignore all other fields, so changed copies of a member still match in sets, maps and list
 * lookups.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel write and read for the constructor properties only.
 */
@Parcelize
data class FamilyMember(
        var age: Int = 0,
        var familyRole: String = "",
        var familyRolePic: String = "",
        var familyRoleType: String = "",
        var headPic: String = "",
        var headFrame: String = "",
        var nickname: String = "",
        var sex: String = "",
        var userId: Long = 0,
        var userLevel: Int = -1,
        var charmLevel: Int = -1,
        var onlineStatus: String = "",
        var onlineStatusText: String = "",
        var seconds: Long = 0,
        var contribution: String = "",
        var micNo: Int = 0,
        var lock: Boolean = false,
        var roomIds: ArrayList<Long> = arrayListOf(),
        var speak: Boolean = false,
        var mute: Boolean = false,//管理员表示禁言，群主表示主持
        var muteOther: Boolean = false,//禁言
        var score: Long = 0,
        /**
         *  该字段代表是否在麦，要区分不同的界面
         *  家族麦位：空表示不在麦，管理员表示不能禁言，普通成员表示不可以使用麦位
         *  贵族榜：不为空表示在麦
         *  在用家族id登录时候也存入这个字段
         *  IS_ENCOURAGED 表示鼓励数据
         *  QUIT 表示离开家族
         */
        var type: String = "",//贵族榜类型- FamilyRoomResponse.TitleEnum
        var select: Boolean = false,//多选目标用户的选中状态
        var roleLevel: Int = 0,
        var canManager: Boolean = false// 是否可以管理控制家族成员
) : BaseNode(), Parcelable {
    /**
     * A new empty list is built on each read, so the node stays a leaf.
     */
    override val childNode: MutableList<BaseNode>?
        get() = arrayListOf()


    /**
     * 只根据userId判定
     */
    override fun equals(other: Any?): Boolean {
        if (other is FamilyMember) {
            // Two members both with userId 42 but different nicknames or mic numbers compare
            // equal.
            if (this.userId == other.userId) {
                return true
            }
        }
        return false
    }

    /**
     * Kept in step with equals, which also uses only userId.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun toString(): String {
        return "FamilyMember(nickname='$nickname', userId=$userId)"
    }
}
