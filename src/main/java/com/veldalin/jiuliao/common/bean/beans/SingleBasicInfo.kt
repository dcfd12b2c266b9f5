/*
 * Holds one row of basic info (a title, the shown content, the selection text, an image resource
 * id and copy text) as a Parcelable. writeToParcel and the Parcel constructor must list the fields
 * in the same order, because a Parcel hands back its values by position and not by name.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 基本信息
 */
data class SingleBasicInfo(
    /**
     * 标题
     */
    var title: String = "",
    /**
     * 内容
     */
    var showContent: String = "未填写",
    /**
     * 选中内容的文本表现
     */
    var sel: String = "",
    /**
     * 图片资源
     */
    var picRes: Int = 0,
    /**
     * 文案
     */
    var copy: String = "") : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel writes them. A null string becomes an empty
     * string, not a default such as "未填写".
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(showContent)
        writeString(sel)
        writeInt(picRes)
        writeString(copy)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleBasicInfo> = object : Parcelable.Creator<SingleBasicInfo> {
            override fun createFromParcel(source: Parcel): SingleBasicInfo = SingleBasicInfo(source)

            override fun newArray(size: Int): Array<SingleBasicInfo?> = arrayOfNulls(size)
        }
    }
}
