package com.veldalin.jiuliao.core.ui.message.viewmodel

/** 查询欢迎语失败时不做处理 */
internal val queryWelcomeErrorHandler: suspend (Throwable) -> Unit = {
}
