/*
 * Holds one anti-fraud post (pictures, title, user id, content, creation time) and implements
 * Parcelable by hand so it can be passed in Android Intents or Bundles.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class AntiFraudTipsBean(

        /*防骗贴图*/
        var pic: MutableList<String> = mutableListOf(),
        /*防骗贴标题*/
        var title: String = "",
        /*用户id*/
        var userId: Long = 0,
        /*防骗贴内容，*/
        var content: String = "",
        /*创建时间，*/
        var time: Long = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, and createFromParcel must read them back in that
     * exact order; reordering either side shifts every value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(pic)
        writeString(title)
        writeLong(userId)
        writeString(content)
        writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AntiFraudTipsBean> = object : Parcelable.Creator<AntiFraudTipsBean> {
            // Null strings or a null list read from the parcel fall back to empty values, so the
            // non-null properties never receive null.
            override fun createFromParcel(source: Parcel): AntiFraudTipsBean = AntiFraudTipsBean(
                    source.createStringArrayList() ?: arrayListOf(),
                    source.readString() ?: "",
                    source.readLong(),
                    source.readString() ?: "",
                    source.readLong()
            )

            override fun newArray(size: Int): Array<AntiFraudTipsBean?> = arrayOfNulls(size)
        }
    }
}
