/*
 * Pairs a time code with its display text and parcels both as two strings, which are read back in
 * the same order. FamilyOperateBean embeds these entries directly inside its own parcel.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 管理操作时间
 * @param timeCode String 时间标签
 * @param timeText String 展示文案
 */
data class FamilyOperationTime(
    var timeCode: String = "",
    var timeText: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(this@FamilyOperationTime.timeCode)
            writeString(this@FamilyOperationTime.timeText)
        }
    }

    companion object CREATOR: Parcelable.Creator<FamilyOperationTime>{
        override fun createFromParcel(source: Parcel): FamilyOperationTime {
            // Arguments are evaluated left to right, so the first string read becomes timeCode; a
            // null string throws at the assertion.
            return FamilyOperationTime(source.readString()!!,source.readString()!!)
        }

        override fun newArray(size: Int): Array<FamilyOperationTime?> {
            return arrayOfNulls(size)
        }
    }
}
