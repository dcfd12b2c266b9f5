/*
 * Holds one purchase record entry, made of a nickname, an avatar picture and award info, as a
 * Parcelable made of three strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 支付记录
 */
data class SingleBuyRecord(
        var nickname: String = "",
        var headPic: String = "",
        var awardInfo: String = ""
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them. Any null string is replaced
     * with an empty string.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nickname)
        writeString(headPic)
        writeString(awardInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleBuyRecord> = object : Parcelable.Creator<SingleBuyRecord> {
            override fun createFromParcel(source: Parcel): SingleBuyRecord = SingleBuyRecord(source)

            override fun newArray(size: Int): Array<SingleBuyRecord?> = arrayOfNulls(size)
        }
    }
}
