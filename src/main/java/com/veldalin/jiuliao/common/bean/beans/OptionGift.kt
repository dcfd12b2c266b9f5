package com.veldalin.jiuliao.common.bean.beans

/**
 * 赠送礼物选项
 * @property giftId Int
 * @property giftName String
 */
data class OptionGift(var giftId: Int = 0, var giftName: String = "")
