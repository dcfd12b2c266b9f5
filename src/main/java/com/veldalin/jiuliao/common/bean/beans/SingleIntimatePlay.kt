/*
 * Holds one giver's avatar, nickname and id for the intimacy and charm rankings, and carries it
 * through an Android Parcel. writeToParcel and the CREATOR companion must handle the fields in the
 * same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 亲密榜、魅力榜的打赏信息
 */
data class SingleIntimatePlay(var headPic: String = ""//赠送人日头像
                              , var nickname: String = ""//赠送人昵称
                              , var userId: Long = 0//赠送人id
) : FamilyInfo(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headPic)
        parcel.writeString(nickname)
        parcel.writeLong(userId)
    }

    companion object CREATOR : Parcelable.Creator<SingleIntimatePlay> {
        override fun createFromParcel(parcel: Parcel): SingleIntimatePlay {
            // Reads headPic, nickname and userId in the order they were written. Each !! assumes a
            // non-null string was written, which the non-null String properties give.
            return SingleIntimatePlay(parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<SingleIntimatePlay?> {
            return arrayOfNulls(size)
        }
    }
}
