package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * svga 动画的样式参数
 */
@Parcelize
class SvgaParams : Parcelable
