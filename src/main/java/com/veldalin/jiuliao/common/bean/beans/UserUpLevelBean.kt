/*
 * Carries a level-up result, with the new level, the level type and two head picture values, as a
 * Parcelable that is written and read field by field.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>
 *  升级数据
 * </p>
 *
 * @property newLevel Int
 * @property levelType String
 * @property headPic String
 * @property friendHeadPic String
 */
data class UserUpLevelBean(
    var newLevel: Int = 0,
    var levelType: String = "",
    var headPic: String = "",
    var friendHeadPic: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one int and then three strings. The reads in CREATOR must follow exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(newLevel)
        parcel.writeString(levelType)
        parcel.writeString(headPic)
        parcel.writeString(friendHeadPic)
    }

    companion object CREATOR : Parcelable.Creator<UserUpLevelBean> {
        override fun createFromParcel(parcel: Parcel): UserUpLevelBean {
            // Null strings read back as "" so the non-null properties stay valid.
            return UserUpLevelBean(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<UserUpLevelBean?> {
            return arrayOfNulls(size)
        }
    }
}
