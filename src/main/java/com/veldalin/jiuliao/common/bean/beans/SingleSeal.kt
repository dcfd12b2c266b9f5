/*
 * Seal record made Parcelable by hand: writeToParcel writes the id and then seven strings, and
 * CREATOR reads them back by position into the constructor.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 我的印章
 * @param show 是否展示 "True"/"False"
 * @param showType 展示的位置 Homepage / Family
 * @param expTime 有效期
 */
data class SingleSeal(
        var sealId: Int = 0,
        var sealName: String = "",
        var sealPic: String = "",
        var friendHeadPic: String = "",
        var friendNickname: String = "",
        var expTime: String = "",
        var show: String = "",
        var showType: String = ""
) : Parcelable {

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int goes first, so createFromParcel must call readInt before any readString.
        dest.writeInt(sealId)
        dest.writeString(sealName)
        dest.writeString(sealPic)
        dest.writeString(friendHeadPic)
        dest.writeString(friendNickname)
        dest.writeString(expTime)
        dest.writeString(show)
        dest.writeString(showType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleSeal> = object : Parcelable.Creator<SingleSeal> {
            // A null string read back becomes "", so an unparceled seal never holds null text
            // fields.
            override fun createFromParcel(source: Parcel): SingleSeal = SingleSeal(
                    source.readInt(),
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: ""
            )

            // The array is sized for the framework to fill, and every slot starts null.
            override fun newArray(size: Int): Array<SingleSeal?> = arrayOfNulls(size)
        }
    }
}
