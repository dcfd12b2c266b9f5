/*
 * Bundles one user's id, nickname, head picture, rule URL, count and two dress lists (haveList and
 * expiredList) into a Parcelable. writeToParcel and CREATOR.createFromParcel must keep exactly the
 * same field order, because a Parcel carries no field names. Each list is flattened as its size
 * followed by that many Serializable items.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 他人装扮
 * 有效和失效装扮都在这儿
 */
data class OtherDressBean(var userId: Long = 0,
                          var nickname: String = "",
                          var headPic: String = "",
                          var ruleUrl: String = "",
                          var count: Int = 0,
                          var haveList: List<OrnamentCenterDressItem> = arrayListOf(),
                          var expiredList: List<OrnamentCenterDressItem> = arrayListOf()) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(nickname)
        parcel.writeString(headPic)
        parcel.writeString(ruleUrl)
        parcel.writeInt(count)
        // The size goes first so the reader knows how many items to pull. With 2 owned and 0
        // expired items, the parcel holds 2, then the two items, then 0 and nothing more.
        parcel.writeInt(haveList.size)
        for (item in haveList)
            parcel.writeSerializable(item)
        parcel.writeInt(expiredList.size)
        for (item in expiredList)
            parcel.writeSerializable(item)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherDressBean> {
        override fun createFromParcel(parcel: Parcel): OtherDressBean {
            val userId = parcel.readLong()
            val nickname = parcel.readString() ?: ""
            val headPic = parcel.readString() ?: ""
            val ruleUrl = parcel.readString() ?: ""
            val count = parcel.readInt()
            val haveListSize = parcel.readInt()
            // Presizes the list to the count just read. It then reads exactly that many items
            // before expiredListSize, matching the write loop one to one.
            val haveList = ArrayList<OrnamentCenterDressItem>(haveListSize)
            for (i in 0 until haveListSize) {
                // The cast throws if the stored value is null or is not an
                // OrnamentCenterDressItem.
                haveList.add(parcel.readSerializable() as OrnamentCenterDressItem)
            }
            val expiredListSize = parcel.readInt()
            val expiredList = ArrayList<OrnamentCenterDressItem>(expiredListSize)
            for (i in 0 until expiredListSize) {
                expiredList.add(parcel.readSerializable() as OrnamentCenterDressItem)
            }
            return OtherDressBean(userId, nickname, headPic, ruleUrl, count, haveList, expiredList)
        }

        override fun newArray(size: Int): Array<OtherDressBean?> {
            return arrayOfNulls(size)
        }
    }
}
