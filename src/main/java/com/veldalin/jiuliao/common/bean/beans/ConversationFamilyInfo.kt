/*
 * Groups a conversation's family data: cover pictures, description lines sharing one color, latest
 * and own family, red packet and online count.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class ConversationFamilyInfo(
    var coverPicList: MutableList<String> = mutableListOf(),

    var descList: MutableList<String> = mutableListOf(),//描述
    var descColor: String = "",//描述颜色

    var lastedFamily: FamilyInfo = FamilyInfo(),
    var myFamily: FamilyInfo = FamilyInfo(),

    var redPacketInfo: RedPacketInfo = RedPacketInfo(),
    var onlineNum: Int = 0
) : Serializable
