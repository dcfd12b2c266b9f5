/*
 * Holds a tab's code and description and flattens both strings through an Android Parcel. The
 * write and read sides keep the same order: code first, then desc.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class OrnamentCenterTabItem(var code: String = "",//头饰,气泡,皮肤,坐骑,动画,
                                 var desc: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrnamentCenterTabItem> {
            override fun createFromParcel(parcel: Parcel): OrnamentCenterTabItem {
                // Reads the two strings in the order writeToParcel wrote them. A null read from
                // the parcel becomes an empty string, so both fields always stay non-null.
                return OrnamentCenterTabItem(parcel.readString() ?: "", parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<OrnamentCenterTabItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
