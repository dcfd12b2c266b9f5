/*
 * Describes one gift category: its code, name, version and gifts.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * giftList is mutable and starts as a new empty list for each instance.
 */
data class GroupInfo(
        /**
         * 礼物列表
         */
        var giftList: MutableList<LiveGiftDto> = arrayListOf(),

        /**
         * 礼物类型CODE
         */
        var typeCode: String = "",

        /**
         * 礼物类型名称
         */
        var typeName: String = "",

    /**
     * 版本
     */
    var version: Int = 0

)
