package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 展示的 Tag 统计
 */
data class MineTagBean(
        var showTagList: MutableList<UserTagBean> = mutableListOf(),
        /** 可显示的Tag分类*/
        var typeTagList: MutableList<SingleTypeTag> = mutableListOf(),

        var markTagNum: Int = 0
) : Serializable
