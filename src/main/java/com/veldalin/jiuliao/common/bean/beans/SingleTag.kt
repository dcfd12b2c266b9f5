package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 修改标签页中的一个标签
 * @param selected 是否选中 "True"/"False"
 * @param localTitle 客户端插入的分类标题行 "True"，此时只有 typeName
 */
@Parcelize
data class SingleTag(
        var tagId: Int = 0,
        var tagName: String = "",
        var selected: String = "",
        var typeName: String = "",
        var localTitle: String = ""
) : Parcelable
