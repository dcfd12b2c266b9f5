/*
 * Serializable gift message data: id, name, picture, count, special parameters and optional tips.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean
import java.io.Serializable

/**
 * Each instance gets its own default SpecialParams, while tipsInfo may stay null.
 */
class MessageGiftBean(
    var giftId: Int = 0,
    var giftName: String = "",
    var giftPic: String = "",
    var count: Int = 0,
    var specialParams: SpecialParams = SpecialParams(),
    var tipsInfo: TplBean? = null
): Serializable
