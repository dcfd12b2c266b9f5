package com.veldalin.jiuliao.common.bean.beans

/**
 * 开始视频匹配
 */
data class VideoMatchStartInfo(
        /**
         * 预计响应时间
         */
        var expectedTime: Long = 0
)
