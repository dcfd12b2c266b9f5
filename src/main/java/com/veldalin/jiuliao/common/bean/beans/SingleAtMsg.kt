/*
 * Holds one at-mention message and flattens it into an Android Parcel. writeToParcel and the
 * nested Creator must handle the nine fields in the same order and with the same types, and
 * CREATOR is where the platform finds the Creator.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SingleAtMsg(
    var atFriend: String = "",
    var atTaNickName: String = "",
    var atTaUserId: Long = 0,
    var content: String = "",
    var createTime: String = "",
    var familyId: Long = 0,
    var friendHeadPic: String = "",
    var friendId: Long = 0,
    var friendNickName: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel stores values by position, not by name, so this write order must match the read order
     * in createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(atFriend)
        parcel.writeString(atTaNickName)
        parcel.writeLong(atTaUserId)
        parcel.writeString(content)
        parcel.writeString(createTime)
        parcel.writeLong(familyId)
        parcel.writeString(friendHeadPic)
        parcel.writeLong(friendId)
        parcel.writeString(friendNickName)
    }

    class Creator : Parcelable.Creator<SingleAtMsg> {
        override fun createFromParcel(parcel: Parcel): SingleAtMsg {
            // Every String field is non-null, so writeToParcel never writes a null and these !!
            // reads hold; a null string in the parcel would throw here.
            return SingleAtMsg(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SingleAtMsg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleAtMsg> = Creator()
    }
}
