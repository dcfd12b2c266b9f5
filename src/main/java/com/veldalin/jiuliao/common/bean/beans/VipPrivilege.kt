/*
 * Holds one VIP privilege entry and lets Android pass it as a Parcelable. The secondary
 * constructor reads fields back in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class VipPrivilege(
        var icon: String = "",
        var detailIcon: String = "",
        var svgInfo: SvgaInfo? = null,
        var orderNum: Int = 0,
        var remark: String = "",
        var title: String = "",
        var type: String = ""
) : Parcelable {
    /**
     * A null string read back becomes an empty string, and the int flag decides whether an
     * SvgaInfo follows.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            if (parcel.readInt() != 0) parcel.readParcelable<SvgaInfo>(SvgaInfo::class.java.classLoader) else null,
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(detailIcon)
        // The 1 or 0 marker comes before the optional svgInfo so the reader knows whether to read
        // a Parcelable.
        if (svgInfo != null) {
            parcel.writeInt(1)
            parcel.writeParcelable(svgInfo, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(orderNum)
        parcel.writeString(remark)
        parcel.writeString(title)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what Android's Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<VipPrivilege> {
        override fun createFromParcel(parcel: Parcel): VipPrivilege {
            return VipPrivilege(parcel)
        }

        override fun newArray(size: Int): Array<VipPrivilege?> {
            return arrayOfNulls(size)
        }
    }
}
