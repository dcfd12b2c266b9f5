package com.veldalin.jiuliao.common.bean.beans

/**
 * 视频通话规则
 */
data class VideoRuleDTO (
        /**
         * 内容
         */
        var content: String = "",
        /**
         * 标题
         */
        var title: String = ""
)
