/*
 * Serializable data holder for new-user gifts, their gift list and an attached video.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class NewUserGiftBean(
        var received: String = "",
        var bagList: List<SingleNewUserGiftBean> = mutableListOf(),
        var videoCover: String = "",
        var videoId: Long = 0,
        var videoUrl: String = ""
) : Serializable
