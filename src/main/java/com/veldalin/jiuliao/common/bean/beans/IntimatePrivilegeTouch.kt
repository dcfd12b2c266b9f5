/*
 * Holds an icon plus a touch type and value, and lets Android pass it through a Parcel by writing
 * and reading the three strings in one fixed order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class IntimatePrivilegeTouch(var icon: String = "", var touchType: String = "", var touchValue: String = ""):Parcelable {
    companion object CREATOR : Parcelable.Creator<IntimatePrivilegeTouch> {
        override fun createFromParcel(parcel: Parcel): IntimatePrivilegeTouch {
            // Reads in the same order that writeToParcel writes, and a null string throws here.
            return IntimatePrivilegeTouch(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IntimatePrivilegeTouch?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
         return 0
   }

   override fun writeToParcel(dest: Parcel, p1: Int) {
      dest.writeString(icon)
      dest.writeString(touchType)
      dest.writeString(touchValue)
   }
}
