/*
 * Pairs a version number with a list of RoomBanner entries; the list starts empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 启动页广告
 */
class StartAdsResult : Serializable {
    var latestStartAdsVersion: Int = 0//全局启动页广告最大版本号
    var startAds: List<RoomBanner> = arrayListOf()//广告轮播列表
}
