/*
 * Holds a report type's name and code and makes it Parcelable so Android can pass it between
 * components.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class ReportTab(
            var typeName: String="",
            var typeCode: Int=0
):Parcelable{
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(typeName)
                        parcel.writeInt(typeCode)
            }
            
            override fun describeContents(): Int {
                        return 0
            }

    class Creator : Parcelable.Creator<ReportTab> {
        /**
         * Must read in the same order writeToParcel writes, string then int; the !! throws if the
         * string read back is null.
         */
        override fun createFromParcel(parcel: Parcel) = ReportTab(
                parcel.readString()!!,
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<ReportTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportTab> = Creator()
    }
}
