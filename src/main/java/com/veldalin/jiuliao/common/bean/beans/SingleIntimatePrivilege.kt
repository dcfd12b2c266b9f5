/*
 * Describes one intimacy privilege: its jump action, icon, required level, LOCK or UNLOCK status,
 * texts and a nested IntimatePrivilegeTouch, and flattens it into a Parcel. writeToParcel and
 * createFromParcel must keep the same field order, including where the nested object sits, or
 * every later field is read at the wrong offset.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SingleIntimatePrivilege(var action: String = ""//跳转地址
                                   , var icon: String = ""//icon图标
                                   , var intimateLevel: Int = 0//需要的亲密榜等级
                                   , var status: String = ""//状态：LOCK(未解锁)，UNLOCK（已解锁）
                                   , var privilege: String = ""//特权名+打开特权文字
                                   , var suffix: String = ""//特权限制：组合第四行的防骚扰<br/>私信：组合第四行的私信
                                   , var attach: String = ""//补充说明
                                   , var touch: IntimatePrivilegeTouch = IntimatePrivilegeTouch()
                                   , var type: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(icon)
        parcel.writeInt(intimateLevel)
        parcel.writeString(status)
        parcel.writeString(privilege)
        parcel.writeString(suffix)
        parcel.writeString(attach)
        // The nested object is written inline as the eighth item. createFromParcel reads it back
        // at that same point through IntimatePrivilegeTouch.CREATOR.
        touch.writeToParcel(parcel, 0)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<SingleIntimatePrivilege> {
        override fun createFromParcel(parcel: Parcel): SingleIntimatePrivilege {
            // The arguments follow the constructor order, which matches the write order above.
            // Each !! assumes a non-null string was written.
            return SingleIntimatePrivilege(
                    parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!
                    , parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    IntimatePrivilegeTouch.CREATOR.createFromParcel(parcel), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SingleIntimatePrivilege?> {
            return arrayOfNulls(size)
        }
    }
}
