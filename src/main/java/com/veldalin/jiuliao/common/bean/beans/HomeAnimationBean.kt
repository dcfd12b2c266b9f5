/*
 * Parcelable holding a webp type and a fragment index, where -1 is the default index.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class HomeAnimationBean(var webpType: String = "", var fragmentIndex: Int = -1) : Parcelable {

    /**
     * The write order, string then int, must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(webpType)
        parcel.writeInt(fragmentIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeAnimationBean> {
        override fun createFromParcel(parcel: Parcel): HomeAnimationBean {
            // The Parcel API returns readString as nullable, so !! asserts that writeToParcel
            // wrote a non-null string.
            return HomeAnimationBean(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<HomeAnimationBean?> {
            return arrayOfNulls(size)
        }
    }

}
