package com.veldalin.jiuliao.common.bean.beans

/**
 * @param touchType String 触发类型
 * @param touchValue String 触发值
 * @param userIds List<Int> 用户ID
 */
data class ChatInputBannerInfo(var bgPic: String = "", var touchType: String = "", var touchValue: String = "", var userIds: List<Int> = listOf())
