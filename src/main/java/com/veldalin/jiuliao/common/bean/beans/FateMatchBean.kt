/*
 * Plain data holder for one matched friend plus their red packet details.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FateMatchBean(
        var content: String = "",
        var friendId: Long = 0L,
        var headPic: String = "",
        var nickname: String = "",
        var redPacketTtl: Long = 0L,
        var redPacketCount: Int = 0,
        var redPacketCome: Boolean? = null)
