/*
 * Serializable list query form: offset starts at 0, type empty, join count null unless set.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class CircleGroupTypeForm(    //列表偏移量
        var offset: Int = 0,
        //上圈类型
        var postType: String = "",
        //按最新加入时间（加入人数topN的京圈id）
        var groupJoinNum: Int? = null
) : Serializable
