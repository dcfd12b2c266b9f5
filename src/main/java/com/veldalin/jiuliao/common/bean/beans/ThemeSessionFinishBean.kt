/*
 * Pairs a plan id with an issue id; both default to zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ThemeSessionFinishBean(
        /**
         * 计划id
         */
        var programId: Long = 0,
        /**
         * 期数id
         */
        var themeSessionId: Int = 0
)
