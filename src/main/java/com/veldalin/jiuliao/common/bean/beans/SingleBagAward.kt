/*
 * Describes one backpack gift with its name, picture, count, price, rebate, tag and goods name,
 * and parcels it. writeToParcel and Creator.createFromParcel share one positional order: two
 * strings, three ints, then two strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 背包礼物
 */
@Suppress("PropertyName")
data class SingleBagAward(
        var awardName: String = "",
        var awardPic: String = "",
        var count: Int = 0,
        var price: Int = 0,
        var rebateBeans: Int = 0,
        var awardTag: String = "",
        var goodsName: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads are positional, so adding or reordering a write here needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awardName)
        parcel.writeString(awardPic)
        parcel.writeInt(count)
        parcel.writeInt(price)
        parcel.writeInt(rebateBeans)
        parcel.writeString(awardTag)
        parcel.writeString(goodsName)
    }

    class Creator : Parcelable.Creator<SingleBagAward> {
        override fun createFromParcel(parcel: Parcel): SingleBagAward {
            return SingleBagAward(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<SingleBagAward?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleBagAward> = Creator()
    }
}
