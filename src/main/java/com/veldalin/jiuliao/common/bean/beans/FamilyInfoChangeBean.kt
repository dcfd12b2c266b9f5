/*
 * Serializable holder pairing a chat member count and its display text with a room id.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FamilyInfoChangeBean(
        var chatMemberNum: Int = 0,
        /**
         * 人数文案
         */
        var numText: String = "",
        var roomId: Int = 0
) :Serializable
