package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 描述：SingleBannerCheckResult
 */
@Suppress("PropertyName")
data class SingleBannerCheckResult(
        var adCode: String = ""//广告码
        , var showPopup: Boolean = false//是否弹出广告
) : Serializable
