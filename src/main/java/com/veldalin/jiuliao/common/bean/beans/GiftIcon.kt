package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 礼包中的一项奖励
 * @param desc 价值说明
 * @param count 数量
 */
data class GiftIcon(var pic: String = "", var name: String = "", var desc: String = "", var count: String = "") : Serializable
