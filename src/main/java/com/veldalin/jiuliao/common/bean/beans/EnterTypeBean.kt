/*
 * Pairs an entry type string with an untyped content payload.
 */
package com.veldalin.jiuliao.common.bean.beans

class EnterTypeBean {
    var type: String = ""
    var content: Any? = null

    /**
     * Both arguments have defaults, so a no-argument call gives an empty type and null content.
     */
    constructor(type: String = "", content: Any? = null) {
        this.type = type
        this.content = content
    }

    companion object {
        //普通的进场
        const val COMMON_ENTER = "COMMON"
        //开通皇家
        const val OPEN_ROYAL = "OPEN_ROYAL"
    }
}
