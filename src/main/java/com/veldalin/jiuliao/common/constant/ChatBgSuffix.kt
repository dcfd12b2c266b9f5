package com.veldalin.jiuliao.common.constant

/**
 * 对话框背景图尾缀
 */
object ChatBgSuffix {

    /**
     * 左边png图片尾缀
     */
    const val Left = "_left.png"

    /**
     * 左边9.png图片尾缀
     */
    const val Left_Nine = "_left_9.png"


    /**
     * 右边png图片尾缀
     */
    const val Right = "_right.png"

    /**
     * 右边9.png图片尾缀
     */
    const val Right_Nine = "_right_9.png"
}
