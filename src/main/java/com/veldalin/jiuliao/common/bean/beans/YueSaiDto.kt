package com.veldalin.jiuliao.common.bean.beans

/**
 * 所需跳转参数
 */
class YueSaiDto(
    /**
     * 标题1
     */
    var label1:String? = "",
    /**
     * 标题2
     */
    var label2:String? = "",
    var url:String? = null,
    var top:String? = null,
    var type:String? = null,
    var icon:String? = ""
)
