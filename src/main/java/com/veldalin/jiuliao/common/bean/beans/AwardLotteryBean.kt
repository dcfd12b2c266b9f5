/*
 * Parcels a product's name, picture and touch URL together with a list of user ids. writeToParcel
 * emits the three strings, then the id count and each id, and createFromParcel reads them back in
 * that exact sequence.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class AwardLotteryBean(
        var prodName: String = "",
        var prodPic: String = "",
        var touchUrl: String = "",
        var userIds: List<Int> = emptyList()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AwardLotteryBean> = object : Parcelable.Creator<AwardLotteryBean> {
            override fun createFromParcel(source: Parcel): AwardLotteryBean {
                val prodName = source.readString()!!
                val prodPic = source.readString()!!
                val touchUrl = source.readString()!!
                // The ids are stored as their count followed by each value
                var count = source.readInt()
                // With a stored sequence of 3, 7, 8, 9 the loop reads three ints and builds [7, 8,
                // 9]. A count of 0 gives an empty list.
                val userIds = ArrayList<Int>(count)
                while (count != 0) {
                    userIds.add(source.readInt())
                    count--
                }
                return AwardLotteryBean(
                        prodName,
                        prodPic,
                        touchUrl,
                        userIds
                )
            }

            override fun newArray(size: Int): Array<AwardLotteryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prodName)
        dest.writeString(prodPic)
        dest.writeString(touchUrl)
        // The size must come before the ids, since createFromParcel reads it before the loop that
        // consumes them.
        dest.writeInt(userIds.size)
        for (id in userIds) {
            dest.writeInt(id)
        }
    }
}
