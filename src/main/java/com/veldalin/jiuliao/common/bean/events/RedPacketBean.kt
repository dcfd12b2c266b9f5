/*
 * Makes redType and familyId Parcelable: writeToParcel writes them in order, and the Creator
 * instance, exposed as a static CREATOR field through @JvmField, rebuilds the object from a
 * Parcel.
 */
package com.veldalin.jiuliao.common.bean.events

import android.os.Parcel
import android.os.Parcelable

class RedPacketBean(
        var redType: String = "", //红包类型
        var familyId: Long = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redType)
        parcel.writeLong(familyId)
    }

    class Creator : Parcelable.Creator<RedPacketBean> {
        override fun createFromParcel(source: Parcel): RedPacketBean {
            // Reads must follow the write order, string then long; the !! throws if the string
            // comes back null.
            return RedPacketBean(source.readString()!!, source.readLong())
        }

        override fun newArray(size: Int): Array<RedPacketBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
