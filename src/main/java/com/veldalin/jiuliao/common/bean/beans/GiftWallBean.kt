/*
 * Parcelable record of one gift on a gift wall; writeToParcel and Creator must handle fields in
 * the same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class GiftWallBean(var count:Int = 0,
                        var giftId:Int = 0,//每种礼物的id
                        var giftName:String="",
                        var giftPic:String="",
                        var canSend:Boolean = true) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeInt(giftId)
        parcel.writeString(giftName)
        parcel.writeString(giftPic)
        // The boolean travels as an Int, 1 for true, and any nonzero value reads back as true.
        parcel.writeInt(if (canSend) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GiftWallBean> {
        override fun createFromParcel(parcel: Parcel): GiftWallBean {
            return GiftWallBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GiftWallBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftWallBean> = Creator()
    }

}
