package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 首页轮播图的第一个进入的状态（是否需要初始化弹窗）
 */
data class BannerStatusBean(
        /**是否初始化广告弹窗*/
        var showPopup: Boolean =false,
        /**广告图ID*/
        var adCode: String=""
) : Serializable
