/*
 * Holds one button's label, touch type and touch value, plus an optional list of price items, and
 * converts itself to and from a Parcel. writeToParcel and the Parcel constructor must use the same
 * field order: three strings, a presence flag, then a count followed by each price item.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OrnamentCenterDressAction(
    var action: String = "",//按钮名称
    var touchType: String = "",//点击事件类型
    var touchValue: String = "",//触摸事件的点击值
    var priceList: MutableList<OrnamentCenterDressPriceItem>? = null//选择的交易项列表
) : Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<OrnamentCenterDressPriceItem>(size).apply {
                var len = size
                // Counts down from the stored size, so a size of 2 reads two items and an empty
                // list reads none.
                while (len != 0) {
                    add(OrnamentCenterDressPriceItem.CREATOR.createFromParcel(parcel))
                    len--
                }
            }
        } else {
            null
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(touchType)
        dest.writeString(touchValue)
        // Writes flag 1 and then the size before the items, matching what the Parcel constructor
        // reads back.
        if (priceList != null) {
            dest.writeInt(1)
            val size = priceList!!.size
            dest.writeInt(size)
            priceList!!.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrnamentCenterDressAction> = object : Parcelable.Creator<OrnamentCenterDressAction> {
            override fun newArray(size: Int): Array<OrnamentCenterDressAction?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): OrnamentCenterDressAction {
                return OrnamentCenterDressAction(source)
            }
        }
    }
}
