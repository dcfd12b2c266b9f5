package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 礼包中的一项奖励
 * @param desc 价值说明
 */
data class GiftIcon(var pic: String = "", var name: String = "", var desc: String = "") : Serializable
