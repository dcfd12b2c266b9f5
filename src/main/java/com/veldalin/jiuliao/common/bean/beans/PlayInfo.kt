/*
 * Serializable stream description made of address, type, domain and stream key strings, all empty
 * by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class PlayInfo : Serializable {

    /**
     * The two named type values; each constant's text equals its own name.
     */
    companion object {
        const val Url = "Url"
        const val Regex = "Regex"
    }

    /**
     * 地址
     */
    var rtmp: String = ""

    /**
     * 推流类型 Url|regex
     */
    var type: String = ""

    /**
     * 推流生成域名
     */
    var domain: String = ""

    /**
     * 流ID
     */
    var streamKey: String = ""
}
