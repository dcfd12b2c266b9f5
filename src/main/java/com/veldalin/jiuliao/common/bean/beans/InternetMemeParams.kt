/*
 * Carries two strings and two integers through an Android Parcel, writing and reading each field
 * by hand in one fixed order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class InternetMemeParams(var gif: String = "", var webp: String = "", var w: Int = 0, var h: Int = 0): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, position: Int) {
        parcel.writeString(gif)
        parcel.writeString(webp)
        parcel.writeInt(w)
        parcel.writeInt(h)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternetMemeParams> = object : Parcelable.Creator<InternetMemeParams> {
            override fun createFromParcel(parcel: Parcel): InternetMemeParams {
                // Reads the fields in exactly the order writeToParcel wrote them: gif, webp, w, h.
                // A null string read back becomes an empty string.
                return InternetMemeParams(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<InternetMemeParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
