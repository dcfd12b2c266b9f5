/*
 * Carries a list of award items plus display texts and a touch target across Android Parcel
 * boundaries. writeToParcel flattens it by hand and CREATOR.createFromParcel rebuilds it. Both
 * methods share one field order, so any added or moved field must change in both at the same
 * position.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class AwardDetailList(
        var awardList: List<CommonAwardItem> = emptyList(),
        var tips: String = "",
        var title: String = "",
        var touchName: String = "",
        var touchType: String = "",
        var touchValue: String = "",
        var noText: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AwardDetailList> = object : Parcelable.Creator<AwardDetailList> {
            override fun createFromParcel(source: Parcel): AwardDetailList {
                // The list is stored as its size followed by each item
                var count = source.readInt()
                // The count sizes the list up front. A zero count skips the loop and yields an
                // empty list, matching an empty awardList on write.
                val awardList = ArrayList<CommonAwardItem>(count)
                while (count != 0) {
                    // Reads with CommonAwardItem's class loader, pairing with writeParcelable in
                    // writeToParcel, which stores each item's class name ahead of its data.
                    awardList.add(source.readParcelable<CommonAwardItem>(CommonAwardItem::class.java.classLoader)!!)
                    count--
                }
                // Strings come back in the order tips, title, touchName, touchType, touchValue,
                // noText, the same order writeToParcel uses. The !! throws NullPointerException if
                // a null string was read.
                return AwardDetailList(
                        awardList,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!)
            }

            override fun newArray(size: Int): Array<AwardDetailList?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the reader knows how many items to pull; two items are written as
        // 2, item, item.
        dest.writeInt(awardList.size)
        for (item in awardList) {
            dest.writeParcelable(item, 0)
        }
        dest.writeString(tips)
        dest.writeString(title)
        dest.writeString(touchName)
        dest.writeString(touchType)
        dest.writeString(touchValue)
        dest.writeString(noText)
    }

    override fun describeContents(): Int {
        return 0
    }
}
