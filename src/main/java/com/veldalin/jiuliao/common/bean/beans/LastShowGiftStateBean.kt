/*
 * Serializable record pairing a gift id with whether it was already shown.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class LastShowGiftStateBean(
    var chatGiftId: Int = 0,//记录的礼物id
    var showed: Boolean = false//是否已展示过
) : Serializable
