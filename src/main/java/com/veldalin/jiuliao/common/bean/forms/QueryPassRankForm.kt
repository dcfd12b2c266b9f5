package com.veldalin.jiuliao.common.bean.forms

//通关榜
data class QueryPassRankForm(
        /**
         * d=日榜，w=周榜
         */
        var dateType: String = "",
        var offset: Int = 0
)
