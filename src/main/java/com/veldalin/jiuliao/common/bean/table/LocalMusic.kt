/*
 * Lets a local music entry travel between Android components by writing its fields into a Parcel
 * and rebuilding it in the CREATOR companion.
 */
package com.veldalin.jiuliao.common.bean.table

import android.os.Parcel
import android.os.Parcelable

import com.veldalin.jiuliao.common.utils.SessionUtils

/**
 * 本地音乐bean类
 */
data class LocalMusic(
    var title: String = "",   /*歌名*/
    var path: String = "",    /*本地地址*/
    var duration: Long = 0, /*时长*/
    var cover: String = "",
    var singer: String = "",
    var mineUserId: Long = SessionUtils.userId
) : Parcelable {
    /**
     * Write order must match the read order in createFromParcel; swapping two writes shifts every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(path)
        parcel.writeLong(duration)
        parcel.writeString(cover)
        parcel.writeString(singer)
        parcel.writeLong(mineUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalMusic> {
        override fun createFromParcel(parcel: Parcel): LocalMusic {
            // The !! calls throw if a string slot reads back null; the non-null String fields keep
            // that from happening for parcels written above.
            return LocalMusic(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LocalMusic?> {
            return arrayOfNulls(size)
        }
    }
}
