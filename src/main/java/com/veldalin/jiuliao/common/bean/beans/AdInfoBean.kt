package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 广告/banner
 * @param resType 资源类型 见 BannerResType
 * @param resUrl 资源地址
 * @param touchType 跳转类型 见 BannerTouchType
 * @param touchValue 跳转的值
 * @param redirectUrl 直接打开的网页地址（我的页 banner）
 * @param title 网页标题
 * @param topFlag 网页返回时是否回首页
 */
data class AdInfoBean(
        var resType: String = "",
        var resUrl: String = "",
        var touchType: String = "",
        var touchValue: String = "",
        var redirectUrl: String = "",
        var title: String = "",
        var topFlag: Boolean = false
) : Serializable
