/*
 * Carries a status description, a status code and a list of BasicStatusBean entries as a
 * Parcelable. The list is written as its size followed by each bean's own parcel data. Reading
 * must follow the same order, and it depends on BasicStatusBean's writeToParcel and CREATOR
 * agreeing with each other.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class SingleBasicStatus(
        var statusDesc: String = "",
        var statusCode: String = "",
        var statusList: MutableList<BasicStatusBean> = mutableListOf()
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            // list is written as its size followed by each bean
            source.readInt().let { size ->
                ArrayList<BasicStatusBean>(size).apply {
                    // Each bean is read with CREATOR from the same Parcel, in the order the beans
                    // were written. For example, a size of 2 makes two calls.
                    repeat(size) { add(BasicStatusBean.CREATOR.createFromParcel(source)) }
                }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(statusDesc)
        writeString(statusCode)
        writeInt(statusList.size)
        statusList.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleBasicStatus> = object : Parcelable.Creator<SingleBasicStatus> {
            override fun createFromParcel(source: Parcel): SingleBasicStatus =
                    SingleBasicStatus(source)

            override fun newArray(size: Int): Array<SingleBasicStatus?> = arrayOfNulls(size)
        }
    }
}
