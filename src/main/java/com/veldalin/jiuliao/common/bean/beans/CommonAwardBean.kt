package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * @property eventCode String? 事件代码
 */
data class CommonAwardBean(
        var eventCode: String? = null
)
