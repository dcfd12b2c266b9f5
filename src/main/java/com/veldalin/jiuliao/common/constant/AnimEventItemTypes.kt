package com.veldalin.jiuliao.common.constant

/**
 * Format values mix case ("Svga", "GIF", "Webp"). left, top, width, height and playSeconds are
 * field keys, not formats.
 */
object AnimEventItemTypes {
    //动素材的类型

    //渲染方式none
    const val none = "none"


    //SVGA类型
    const val SVGA = "Svga"

    //GIF类型
    const val GIF = "GIF"

    //webp
    const val WEBP = "Webp"
    //PNG
    const val PNG = "PNG"

    //beam
    const val OTHERS = "OTHERS"

    //左距离
    const val left = "left"
    //上距离
    const val top = "top"

    //控件宽度
    const val width = "width"
    //控件高度
    const val height = "height"
    //播放时长
    const val playSeconds = "playSeconds"


}
