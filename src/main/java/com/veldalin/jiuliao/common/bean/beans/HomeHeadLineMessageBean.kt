/*
 * Wraps a home-page template message with played and pushed flags.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean

/**
 * 首页插入的消息
 */
class HomeHeadLineMessageBean(var tpl: TplBean) {
    var played: Boolean = false
    var pushed: Boolean = false
    var insert = false
    var expirationTime = 0L
    init {
        insert = tpl.context?.insert ?: false
        // Zero or missing seconds gives -1, and 30 seconds gives now plus 30000 ms.
        expirationTime = if ((tpl.context?.seconds ?: 0L) == 0L) -1 else System.currentTimeMillis() + (tpl.context?.seconds ?: 0L) * 1000
    }
}
