package com.veldalin.jiuliao.common.constant

/**
 * 消息样式
 */
object MessageDisplayType {
    /**
     * 多彩
     */
    const val COLORFUL = "Colorful"

    /**
     * 神秘
     */
    const val MYSTERY = "Mystery"

    /**
     * 迷你多彩
     */
    const val SSCOLORFUL = "SSColorful"


    /**
     * 聊天模式样式【文本】
     */
    const val CHATMODE = "ChatMode"

}
