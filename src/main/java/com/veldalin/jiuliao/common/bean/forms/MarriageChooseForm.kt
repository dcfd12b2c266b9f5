package com.veldalin.jiuliao.common.bean.forms

/**
 * 阅读完倾心匹配的引导 上报
 */
data class MarriageChooseForm(
        /**
         * 进入页面的类型
         */
        var chooseType:String=""
)
