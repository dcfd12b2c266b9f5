/*
 * Holds one recorded quick voice: the seven constructor fields come from the server, and the body
 * fields keep local playback state. It travels as a Parcelable, and only the constructor fields
 * are written and read, in the same order. voiceLength, play, select and currentPlayProcess are
 * not parceled, so they come back as 0 or false.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class QuickVoiceBean(
        var voiceUrl: String = "",//语音链接
        var remainTimes: Int = 0,//今日剩余审核（修改）次数
        var status: String = "",//语音记录状态
        var statusText: String = "",
        var refuseReason: String = "",
        var voiceId: Long = 0,//语音记录id
        var remark: String = ""
) : Parcelable {

    /**
     * Body properties stay outside the generated equals, hashCode and copy. Setting the length
     * also resets the remaining time, so setting 15 makes currentPlayProcess 15.
     */
    var voiceLength: Long = 0
        set(value) {
            field = value
            currentPlayProcess = value
        }
    var play = false//是否播放
    var select = false//是否当前选中的

    var currentPlayProcess: Long = 0//当前播放剩余时间

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickVoiceBean> = object : Parcelable.Creator<QuickVoiceBean> {
            // Reads in exactly the order writeToParcel writes, and a null string becomes "".
            override fun createFromParcel(parcel: Parcel) = QuickVoiceBean(
                    parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
                    parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<QuickVoiceBean>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Any change to this order must be made in createFromParcel too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(voiceUrl)
        parcel.writeInt(remainTimes)
        parcel.writeString(status)
        parcel.writeString(statusText)
        parcel.writeString(refuseReason)
        parcel.writeLong(voiceId)
        parcel.writeString(remark)
    }
}
