/*
 * Carries two counts and a SingleType list through an Android Parcel. writeToParcel writes the
 * counts, the list size, then each entry, and Creator.createFromParcel reads them back in that
 * same order, so both sides have to change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 标签集合
 * */
data class TagListBean(
        var totalCount: Int = 0,
        var chooseCount: Int = 0,
        var typeList: MutableList<SingleType> = mutableListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalCount)
        parcel.writeInt(chooseCount)
        // The size goes before the entries because the reader takes it as the number of SingleType
        // records to read.
        parcel.writeInt(typeList.size)
        typeList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TagListBean> {
        override fun createFromParcel(parcel: Parcel): TagListBean {
            val totalCount = parcel.readInt()
            val chooseCount = parcel.readInt()
            val size = parcel.readInt()
            val list = ArrayList<SingleType>(size)
            // With a size of 0 this loop reads nothing and the result holds an empty list.
            for (i in 0 until size) {
                list.add(SingleType.CREATOR.createFromParcel(parcel))
            }
            return TagListBean(totalCount, chooseCount, list)
        }

        override fun newArray(size: Int): Array<TagListBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagListBean> = Creator()
    }
}
