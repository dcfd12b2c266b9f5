/*
 * Bundles version info, a home tab, a start-ad flag and a support address into one serializable
 * result.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * The timestamp defaults to the time of construction in milliseconds.
 */
data class FindNewsResult(

        var version: CheckVersionResult? = null,

        var refreshStartAds: String = "True",

        var homeCategory: HomePageTab? = null,

        /**客服地址*/
        var customerUrl: String? = null,
        /**时间戳*/
        var timestamp: Long = System.currentTimeMillis()
) : Serializable
