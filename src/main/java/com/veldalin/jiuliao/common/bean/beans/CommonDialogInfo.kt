package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 通用提示弹窗的内容，为空的项不显示
 * @param imageRes 本地图片，优先于 image
 * @param mode 弹窗样式
 */
@Parcelize
data class CommonDialogInfo(
        var title: String? = null,
        var content: CharSequence? = null,
        var image: String? = null,
        var imageRes: Int? = null,
        var okText: String? = null,
        var cancelText: String? = null,
        var cancelable: Boolean = true,
        var mode: String = "",
        var tip: String? = null
) : Parcelable
