/*
 * Describes one purchasable price option and parcels it as a long, two strings and an int flag.
 * The Parcel constructor reads these back in the same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OrnamentCenterDressPriceItem(
    var tplId: Long = 0,//交易项ID
    var price: String = "",//价格
    var priceDesc: String = "",//商品描述(显示内容，例： 30天)
    var isCancel: Boolean = false
) : Parcelable, Serializable {
    /**
     * Null strings read back as empty, and any nonzero int becomes true for isCancel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tplId)
        dest.writeString(price)
        dest.writeString(priceDesc)
        // The boolean is stored as 1 or 0 because an int is written here, not a boolean.
        dest.writeInt(if (isCancel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrnamentCenterDressPriceItem> = object : Parcelable.Creator<OrnamentCenterDressPriceItem> {
            override fun newArray(size: Int): Array<OrnamentCenterDressPriceItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): OrnamentCenterDressPriceItem {
                return OrnamentCenterDressPriceItem(source)
            }
        }
    }
}
