package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.constant.BooleanType

class RoomBanner : ShareObject() {
    var adCode: String = ""
    var adTitle: String = ""
    /**
     * Holds a BooleanType constant as text, not a Boolean; defaults to False.
     */
    var canShare: String = BooleanType.FALSE
    var resType: String = ""

    /** 图片路径 */
    var resUrl: String = ""
    var orderNum: Int = 0

    /** 跳转的链接地址 */
    var linkUrl: String = ""

    /** 是否显示 web */
    var showWeb: Boolean = false

    /** 最大高度 */
    var maxHeight: Int = 0

    var position = 0
}
