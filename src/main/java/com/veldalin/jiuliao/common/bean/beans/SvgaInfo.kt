/*
 * Holds two URLs and a SvgaParams list, empty by default; @Parcelize generates the Parcelable code
 * from the constructor properties.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

@Parcelize
data class SvgaInfo(
        var svgUrl: String = "",
        var fileUrl: String = "",
        var styleList: ArrayList<SvgaParams> = arrayListOf()
) : Parcelable
