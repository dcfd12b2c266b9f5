/*
 * Holds one evaluation tag, its content and key, and parcels them as two strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class PhoneEvaluateTag(
        var content:String="",
        var key:String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneEvaluateTag> {
        override fun createFromParcel(parcel: Parcel): PhoneEvaluateTag {
            // Reads content then key, the order writeToParcel writes them. The !! holds since both
            // are written non-null. PhoneCallResultInfo calls this once per tag.
            return PhoneEvaluateTag(parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhoneEvaluateTag?> {
            return arrayOfNulls(size)
        }
    }
}
