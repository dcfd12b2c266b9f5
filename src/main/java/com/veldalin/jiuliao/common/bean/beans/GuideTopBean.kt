package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 引导把会话置顶的弹窗
 * @param userId 要置顶的会话对方
 */
@Parcelize
data class GuideTopBean(
        var userId: Long = 0,
        var headPic: String = "",
        var nickname: String = "",
        var content: String = ""
) : Parcelable
