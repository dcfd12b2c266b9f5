package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 新手任务
 */
@Parcelize
data class NewcomerTask(
        var authType: String = "",
        var awardCash: String = "",
        var status: String = "",
        var taskDesc: String = ""
) : Parcelable
