package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 类型-就是一个tab类型
 **/
@Parcelize
data class LevelTabTypeBean(
        var type: String = "",
        var title: String = "",
        var icon: Int = 0, //类型左边图标
        var bgPic: Int = 0

) : Parcelable
