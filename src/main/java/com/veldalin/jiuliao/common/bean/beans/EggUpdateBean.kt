package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *  彩蛋更新数据
 * @param luckyHitEgg 是否幸运砸中蛋
 * @param refreshGifts 更新的礼物列表Tips
 */
data class EggUpdateBean(
    var luckyHitEgg: Boolean = false,
    var refreshGifts: MutableList<SingleTipsUpdate> = arrayListOf()
) : Serializable
