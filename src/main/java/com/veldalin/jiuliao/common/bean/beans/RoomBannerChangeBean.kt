package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 房间banner修改
 */
data class RoomBannerChangeBean(
        var bannerInfo: RoomBanner? = null,
        var remove: Boolean = false
) :Serializable
