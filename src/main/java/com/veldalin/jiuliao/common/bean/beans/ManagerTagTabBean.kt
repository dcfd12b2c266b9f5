/*
 * Serializable tag record holding a child UserTagBean list plus display fields, each given a
 * default value.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor.
 */
data class ManagerTagTabBean(
        var childList: List<UserTagBean> = listOf(),
        var like: String = "",
        var likeCnt: Int = 0,
        var tagIcon: String = "",
        var tagId: Int = 0,
        var tagName: String = "",
        var tagPic: String = "",
        var showType: Int = 0
) : Serializable
