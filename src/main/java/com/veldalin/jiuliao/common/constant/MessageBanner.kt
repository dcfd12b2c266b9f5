package com.veldalin.jiuliao.common.constant

/**
 * 标识横幅消息展示状态
 */
object MessageBanner {
    /**
     * 展示 PM
     */
    const val PopupShow = "PopupShow"

    /**
     * 隐藏 NP
     */
    const val PopupHide = "PopupHide"
}
