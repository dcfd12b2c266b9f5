/*
 * Parcels a tag list together with a chosen count and a total count, writing and reading
 * chooseCount, then totalCount, then the list.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SelTagInfo(var chooseCount: Int = 0,
                      var totalCount: Int = 0,
                      var tagList: MutableList<String> = mutableListOf()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(chooseCount)
        dest.writeInt(totalCount)
        dest.writeStringList(tagList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelTagInfo> = object : Parcelable.Creator<SelTagInfo> {
            override fun createFromParcel(source: Parcel): SelTagInfo {
                // Arguments are evaluated left to right, so the first readInt fills chooseCount
                // and the second fills totalCount. A null list becomes empty.
                return SelTagInfo(source.readInt(), source.readInt(), source.createStringArrayList() ?: arrayListOf())
            }

            override fun newArray(size: Int): Array<SelTagInfo?> = arrayOfNulls(size)
        }
    }
}
