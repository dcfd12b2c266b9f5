/*
 * Groups the voice recordings for one period with its labels and flags, and parcels the group
 * together with its nested list. writeToParcel writes four strings, the list size, each
 * QuickVoiceBean through its own writeToParcel, two flags as ints and the id. createFromParcel
 * reads them back in that order, so both sides must change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class QuickVoiceIndexBean(
        var desc: String = "",//描述
        var period: String = "",//时间单位
        var periodName: String = "",//单位名称
        var timeRange: String = "",//录音时间段
        var voiceList: MutableList<QuickVoiceBean> = mutableListOf(),//录音列表
        var select: Boolean = false,//是否选中
        var add: Boolean = true,
        var voiceId: Long = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickVoiceIndexBean> = object : Parcelable.Creator<QuickVoiceIndexBean> {
            override fun createFromParcel(parcel: Parcel): QuickVoiceIndexBean {
                // Kotlin evaluates arguments left to right, so the list is fully read before the
                // two flags and the id.
                return QuickVoiceIndexBean(
                        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
                        parcel.readString() ?: "", mutableListOf<QuickVoiceBean>().apply {
                    // A count of 2 reads two beans before reaching the select flag.
                    val count = parcel.readInt()
                    var index = 0
                    while (count != index) {
                        this.add(QuickVoiceBean.CREATOR.createFromParcel(parcel))
                        index++
                    }
                }, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readLong()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<QuickVoiceIndexBean>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(period)
        parcel.writeString(periodName)
        parcel.writeString(timeRange)
        // The size goes first so the reader knows how many beans to read.
        parcel.writeInt(voiceList.size)
        for (item in voiceList)
            // Each nested bean carries only its constructor fields, so its playback state is lost.
            item.writeToParcel(parcel, 0)
        parcel.writeInt(if (select) 1 else 0)
        parcel.writeInt(if (add) 1 else 0)
        parcel.writeLong(voiceId)
    }
}
