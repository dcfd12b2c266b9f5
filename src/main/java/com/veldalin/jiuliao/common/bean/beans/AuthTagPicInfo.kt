package com.veldalin.jiuliao.common.bean.beans

import kotlin.collections.emptyList

/**
 * 标签认证信息
 * @property auth Boolean  true代表该标签是已认证，false时，该标签处于审核中
 * @property tagId Int
 * @property tagName String
 * @property tagIcon String
 * @property tagPic String
 * @property tagDesc String
 * @property authPicList MutableList<AuthPic> 标签认证图片列表
 * @property otherAuthPicList List<String> 其他认证图片列表
 */
data class AuthTagPicInfo(
        var authPicList: MutableList<AuthPic> = mutableListOf(),
        var otherAuthPicList: List<String> = emptyList(),
        var praiseNum: Int = 0,
        var tagDesc: String = "",
        var tagIcon: String = "",
        var tagId: Int = 0,
        var tagName: String = "",
        var tagPic: String = "",
        var auth: Boolean = false
)
