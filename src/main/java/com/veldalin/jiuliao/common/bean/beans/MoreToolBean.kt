/*
 * Three message counts, all zero by default, made Parcelable by Parcelize-generated code built
 * from the constructor properties.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoreToolBean(
        var announcementMessageNum: Int = 0,
        var atMessageNum: Int = 0,
        var totalMessageNum: Int = 0
) : Parcelable
