/*
 * Carries one tab's name and code and makes it Parcelable by hand, writing and reading the two
 * strings in a fixed order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class PagerTab(
    var typeName:String = "",
    var typeCode:String = ""
): Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeName)
        parcel.writeString(typeCode)
    }
    companion object {
        @JvmField
        val  CREATOR=Creator()
    }

    class Creator : Parcelable.Creator<PagerTab> {
        override fun createFromParcel(parcel: Parcel): PagerTab {
            // Reads typeName then typeCode, the order writeToParcel wrote them; a null string
            // becomes empty.
            return PagerTab(parcel.readString() ?: "", parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<PagerTab?> {
            return arrayOfNulls(size)
        }
    }
}
