/*
 * Serializable gift summary: name, picture, count, unit and SpecialParams.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SendGiftInfo(var giftName: String = "", var giftPic: String = "", var count: Int = 0, var giftUnit:String = "",var specialParams: SpecialParams = SpecialParams()):Serializable
