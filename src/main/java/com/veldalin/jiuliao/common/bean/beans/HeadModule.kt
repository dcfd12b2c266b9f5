package com.veldalin.jiuliao.common.bean.beans

/**
 * 首页顶部当前可跳转导航信息
 * @param num Int
 * @param type String
 * @param hot Boolean
 * @constructor
 */
data class HeadModule(
    var num: String = "", //蓄力剩余名额
    var type: String = "", //模块类型
    var hot: Boolean = false//是否热爆在线
) {
    /**
     * Values the type field is expected to hold; type is a plain String, so an unlisted value is
     * still accepted.
     */
    companion object {
        const val HotLive = "HotLive"
        const val MaskQueen = "MaskQueen"
        const val PlumFlower = "PlumFlower"
        const val MagpieParadise = "MagpieParadise"
        const val AnonymousVoice = "AnonymousVoice"
    }
}
