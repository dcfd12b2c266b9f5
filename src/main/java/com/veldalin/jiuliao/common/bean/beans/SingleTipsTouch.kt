package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 模板文本中可点击的一段
 * @param touchText 文本中要点击的文字
 */
data class SingleTipsTouch(
        var touchText: String = "",
        var touchType: String = "",
        var touchValue: String = ""
) : Serializable
