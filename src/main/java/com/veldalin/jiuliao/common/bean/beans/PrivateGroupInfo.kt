package com.veldalin.jiuliao.common.bean.beans

/**
 * {"giftList":[],"typeCode":"","typeName":"","version":0}
 */
data class PrivateGroupInfo(
        /**
         * 礼物列表
         */
        var giftList: MutableList<ChatGift> = arrayListOf(),
        var typeCode: String = "",
        var typeName: String = "",
        //版本号
        var version: Int = 0
)
