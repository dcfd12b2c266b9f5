/*
 * Carries a list of SingleSeal entries and a rule URL through an Android Parcel. writeToParcel
 * writes the seal count, then each seal, then the URL. CREATOR reads them back in that same order,
 * so both sides must change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SealListBean(var list:MutableList<SingleSeal> = mutableListOf()
                        , var ruleUrl:String = ""):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach {
            // Each seal writes itself inline, so SingleSeal.CREATOR must read exactly what this
            // writes.
            it.writeToParcel(dest, 0)
        }
        dest.writeString(ruleUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SealListBean> = object : Parcelable.Creator<SealListBean> {
            override fun createFromParcel(source: Parcel): SealListBean {
                val _item_list : MutableList<SingleSeal>
                val list_size = source.readInt()
                _item_list = ArrayList<SingleSeal>(list_size)
                for (_i_list in 0 until list_size) {
                    _item_list.add(SingleSeal.CREATOR.createFromParcel(source))
                }
                // A null URL read back becomes an empty string.
                return SealListBean(
                        _item_list , source.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<SealListBean?> = arrayOfNulls(size)
        }
    }
}
