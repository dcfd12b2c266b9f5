/*
 * Holds whether to show a guide, its prompt text and the way the guide is shown.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PerfectGuideBean(
        var guide:Boolean = false,
        /**
         * 引导提示语
         */
        var guideText:String = "",
        /**
         * 展示引导的方式
         */
    var touchType:String= ""
)
