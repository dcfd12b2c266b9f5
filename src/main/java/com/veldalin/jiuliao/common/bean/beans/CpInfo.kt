/*
 * Carries two level values and a tips string, made Parcelable by the @Parcelize plugin.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CpInfo(
        var intimateLevel: Int = 0,//亲密度等级
        var openLevel: Int = 0,//陪伴等级
        var tips: String = ""
) : Parcelable
