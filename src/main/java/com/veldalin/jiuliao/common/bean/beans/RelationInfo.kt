/*
 * Holds an intimacy level and a stranger flag, and moves them through an Android Parcel as two
 * ints.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 亲密关系、陌生人管理
 */
class RelationInfo(
    var intimateLevel: Int = 0,
    var stranger: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(intimateLevel)
        // The Boolean is written as an int: 1 for true, 0 for false.
        parcel.writeInt(if (stranger) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationInfo> = object : Parcelable.Creator<RelationInfo> {
            override fun createFromParcel(source: Parcel): RelationInfo {
                // Reads must follow the write order: level first, then the stranger int.
                val i: Int = source.readInt()
                val s: Int = source.readInt()
                // Any nonzero int becomes true.
                return RelationInfo(i,s != 0)
            }

            override fun newArray(size: Int): Array<RelationInfo?> {
                return arrayOfNulls(size)
            }
        }

    }
}
