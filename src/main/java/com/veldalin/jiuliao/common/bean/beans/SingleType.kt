/*
 * Tag category that parcels its name and its SingleTag list, and CREATOR reads them back in the
 * same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 一类标签
 */
data class SingleType(
        var typeName: String = "",
        var tagList: MutableList<SingleTag> = mutableListOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(typeName)
        // writeList stores each tag with its class name, so reading it needs a class loader that
        // can find SingleTag.
        dest.writeList(tagList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleType> = object : Parcelable.Creator<SingleType> {
            override fun createFromParcel(source: Parcel): SingleType {
                val typeName = source.readString() ?: ""
                val tagList = mutableListOf<SingleTag>()
                // readList appends the tags into the fresh list, using SingleTag's class loader to
                // rebuild each one.
                source.readList(tagList, SingleTag::class.java.classLoader)
                return SingleType(typeName, tagList)
            }

            override fun newArray(size: Int): Array<SingleType?> = arrayOfNulls(size)
        }
    }
}
