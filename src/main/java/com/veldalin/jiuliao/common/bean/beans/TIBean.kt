package com.veldalin.jiuliao.common.bean.beans

/**
 * 图文混排中的一项
 * @param type 1 图片
 */
class TIBean(
        var type: Int = 0,
        var url: String = "",
        var width: Int = 0,
        var height: Int = 0
)
