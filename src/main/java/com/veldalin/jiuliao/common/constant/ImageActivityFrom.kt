package com.veldalin.jiuliao.common.constant

/**
 * 图片页面的来源
 */
object ImageActivityFrom {

    /**
     * 城邦
     */
    const val HOME = "home"

    /**
     * 消息
     */
    const val CHAT = "chat"

    /**
     * RN
     */
    const val RN = "rn"

}
