/*
 * Carries a top push notification's images, text, tap target and time through Android Parcels.
 * writeToParcel writes the seven strings and then the timestamp, and Creator.createFromParcel
 * reads them back in exactly that order, so the two must always change together.
 */
package com.veldalin.jiuliao.common.bean.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Desc:顶部推送
 */

data class TopPushCommonBean(var pic:String = "",
                             var icon:String = "",
                             var title:String = "",
                             var content:String = "",
                             /**跳转类型*/
                             var touchType:String = "",
                             var touchValue:String = "",
                             /**跳转内容*/
                             var touchText:String = "",

                             var msgTime:Long = 0
                             ): Parcelable
{
    // Returns 0 because no field holds a file descriptor or other special object.
    override fun describeContents(): Int
    {
        return 0
    }

    // This write order is the layout createFromParcel depends on; reordering or adding a field
    // here without mirroring it there shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(pic)
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(touchType)
        parcel.writeString(touchValue)
        parcel.writeString(touchText)
        parcel.writeLong(msgTime)
    }

    class Creator : Parcelable.Creator<TopPushCommonBean>
    {
        /**
         * Any null string read back becomes an empty string, matching the constructor's non-null
         * defaults.
         */
        override fun createFromParcel(parcel: Parcel): TopPushCommonBean
        {
            return TopPushCommonBean(
                    pic = parcel.readString() ?: "",
                    icon = parcel.readString() ?: "",
                    title = parcel.readString() ?: "",
                    content = parcel.readString() ?: "",
                    touchType = parcel.readString() ?: "",
                    touchValue = parcel.readString() ?: "",
                    touchText = parcel.readString() ?: "",
                    msgTime = parcel.readLong())
        }

        /**
         * The framework uses this when unparcelling arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<TopPushCommonBean?>
        {
            return arrayOfNulls(size)
        }

    }

    companion object
    {
        // @JvmField exposes CREATOR as a static field, which Android looks up by name when
        // unparcelling this class.
        @JvmField
        val CREATOR: Parcelable.Creator<TopPushCommonBean> = Creator()
    }
}
