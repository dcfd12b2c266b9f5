package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 送礼后需要替换的礼物
 * @param giftId 被替换的礼物id
 * @param vo 替换后的礼物
 */
data class GiftChange(var giftId: Int = 0, var vo: LiveGiftDto? = null) : Serializable
