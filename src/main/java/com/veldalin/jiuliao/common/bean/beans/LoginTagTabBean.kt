/*
 * Groups LoginTagBean entries under one tag type with its text and a selection flag, so a
 * selectable tab and the tags it holds travel together.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class LoginTagTabBean(
        var tagType: String = "",
        var tagList: MutableList<LoginTagBean> = mutableListOf(),
        var tagTypeText: String = "",
        var selected: Boolean = false
) : Serializable
