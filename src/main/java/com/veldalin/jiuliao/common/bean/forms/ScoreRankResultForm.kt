package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 获取排行榜
 */
class ScoreRankResultForm(var programId: Long? = null
                           , var offset: Int = 0//"偏移量"
):Serializable
