/*
 * Wraps one content string as a Parcelable; writeToParcel and createFromParcel must write and read
 * that single string in the same order.
 */
package com.veldalin.jiuliao.common.bean.forms

import android.os.Parcel
import android.os.Parcelable

/**
 * 一个要传递的字符串内容信息。
 * */
data class ContentForm(
        var content: String=""
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentForm> {
        override fun createFromParcel(parcel: Parcel): ContentForm {
            // The !! throws if the parcel yields a null string.
            return ContentForm(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ContentForm?> {
            return arrayOfNulls(size)
        }
    }
}
