/*
 * Pairs a status code with its description, shows the description as a picker item and passes
 * through a Parcel as two strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.contrarywind.interfaces.IPickerViewData

/**基础的状态级别bean*/
data class BasicStatusBean(
        var statusCode: String = "",
        /**描述*/
        var statusDesc: String = ""
) : Parcelable, IPickerViewData {
    override fun getPickerViewText(): String {
        return statusDesc
    }

    /**
     * Writes the code before the description; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusCode)
        parcel.writeString(statusDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BasicStatusBean> {
            // A null string read from the parcel becomes an empty string, matching the constructor
            // defaults.
            override fun createFromParcel(`in`: Parcel): BasicStatusBean = BasicStatusBean(
                    `in`.readString() ?: "",
                    `in`.readString() ?: ""
            )


            override fun newArray(size: Int): Array<BasicStatusBean?> = arrayOfNulls(size)
        }
    }
}
