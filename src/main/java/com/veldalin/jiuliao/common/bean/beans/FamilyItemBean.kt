/*
 * Holds one family list entry with its nested action and tags; all fields are mutable and
 * defaulted, so an entry can be built empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyItemBean(
        var action: FamilyItemBeanAction = FamilyItemBeanAction(),
        var coverPic: String = "",
        var familyDesc: String = "",
        var familyId: Long = 0,
        var familyName: String = "",
        var heatScore: Int = 0,
        /**
         * 热度星星个数
         */
        var heatIconNum: Int = 0,
        /**
         * 聊房人数
         */
        var chatMemberNum: Int = 0,
        /**
         * 家族总人数
         */
        var memberNum: Int = 0,
        var numText: String = "",
        var canReceiveRedPacket:String="",

        var tagList: List<FamilyItemTagBean> = listOf()
) {

        // Items are identified by familyId only
        override fun equals(other: Any?): Boolean {
                // Any two entries left at the default familyId of 0 therefore compare equal,
                // whatever their other fields hold.
                return other is FamilyItemBean && this.familyId == other.familyId
        }

        /**
         * Kept in step with equals, so only familyId feeds the hash.
         */
        override fun hashCode(): Int {
                return this.familyId.hashCode()
        }
}
