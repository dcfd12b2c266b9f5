/*
 * Describes one button in the call page's bottom bar (action code, icon resource int, title) and
 * implements Parcelable, so it can be written to a Parcel and rebuilt from one through CREATOR.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 通话页底部布局的按钮类
 */
class CallBottomAction : Parcelable {
    var code: String //动作code
    var image: Int //动作图标
    var title: String //动作标题

    constructor(code: String, image: Int, title: String) {
        this.code = code
        this.image = image
        this.title = title
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallBottomAction?> = object : Parcelable.Creator<CallBottomAction?> {
            override fun createFromParcel(parcel: Parcel): CallBottomAction? {
                // Reads the fields in the order writeToParcel writes them (string, int, string); a
                // null string read back throws here because of the !!.
                return CallBottomAction(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CallBottomAction?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(image)
        parcel.writeString(title)
    }
}
