/*
 * Carries a phone call evaluation result through an Android Parcel: bad and good tag lists,
 * nickname, call id, duration, and head and video picture strings. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each tag list goes as a count
 * followed by that many tags, then the strings and longs in constructor order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 电话评价结果信息实体类
 */
data class PhoneCallResultInfo(
    /**
     * 差评标签
     */
    var bad:MutableList<PhoneEvaluateTag> = arrayListOf(),
    /**
     * 好评标签
     */
    var good:MutableList<PhoneEvaluateTag> = arrayListOf(),
    var nickName:String="",
    var callId:Long = 0L,
    /**
     * 通话时长
     */
    var duration:Long = 0,
    var headPic:String = "",
    var videoPic: String = "") : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written before the tags so the reader knows how many tags to read back for
        // this list before the good list starts.
        parcel.writeInt(bad.size)
        bad.forEach {
            it.writeToParcel(parcel,0)
        }
        parcel.writeInt(good.size)
        good.forEach {
            it.writeToParcel(parcel,0)
        }
        parcel.writeString(nickName)
        parcel.writeLong(callId)
        parcel.writeLong(duration)
        parcel.writeString(headPic)
        parcel.writeString(videoPic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneCallResultInfo> {
        override fun createFromParcel(parcel: Parcel): PhoneCallResultInfo {
            var len = parcel.readInt()
            val bad = mutableListOf<PhoneEvaluateTag>()
            while(len!=0){
                bad.add(PhoneEvaluateTag.createFromParcel(parcel))
                len--
            }
            len = parcel.readInt()
            val good = mutableListOf<PhoneEvaluateTag>()
            while(len!=0){
                good.add(PhoneEvaluateTag.createFromParcel(parcel))
                len--
            }
            // The arguments are read in write order: nickname, callId, duration, headPic,
            // videoPic. The !! holds because writeToParcel only writes non-null strings.
            return PhoneCallResultInfo(bad,good,parcel.readString()!!,parcel.readLong(),parcel.readLong(),parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhoneCallResultInfo?> {
            return arrayOfNulls(size)
        }
    }
}
