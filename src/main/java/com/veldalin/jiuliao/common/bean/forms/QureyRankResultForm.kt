package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

//查询排名结果
class QureyRankResultForm(
        /**
         * 1 - 热门，7 - 日榜，8-周榜
         */
        var RankingsId: Int = -1,
        /**
         * type=3 热门  查询日榜才需要传
         */
        var recordId: Int? = null,
        var programId: Long? = null,
        /**
         * 是否查询前一期
         * 热门不传， 默认false
         */
        var preCycle: Boolean = false,
        /**
         * 偏移
         */
        var offset: Int = 0,
        /**
         * 数量
         */
        var limit: Int = 20
) : Serializable
