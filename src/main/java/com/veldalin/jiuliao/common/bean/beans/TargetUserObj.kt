/*
 * Holds a target user's display, relationship and fee fields and carries them across an Android
 * Parcel. writeToParcel writes the constructor fields in constructor order, and
 * Creator.createFromParcel reads them back positionally in that same order, so both lists must
 * change together. tipsInfo is declared in the class body, so it is left out of the parcel, the
 * data-class equality and copy, and comes back null after a round trip.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.veldalin.jiuliao.common.bean.TplBean

/**
 * 目标用户信息
 */

data class TargetUserObj(
        /** 头像 */
        var headPic: String = "",
        /** 头像框 */
        var headFrame: String = "",
        /** 昵称 */
        var nickname: String = "",
        var nickColor: String = "",
        /** 亲密度等级 */
        var intimateLevel: Int = 0,
        /** 用户meet状态 */
        var meetStatus: String = "",
        /** 性别 */
        var sex: String = "",
        /** 用户ID */
        var userId: Long = 0,
        /** 费用 */
        var fee: Long = 0,
        /** 赠送现金 */
        var presentCash: String = "",
        /** 是否免费搭讪 */
        var freeChatUp: Boolean = false,
        /** 收到现金  */
        var receivedCash: String = "",
        /* 对待用户的态度 */
        var stranger: String = "",
        /* 用户类型 */
        var userType: String = "",
        //我的态度
        var strangerToOther: String = "",
        /*
        * 显示消息价格
        * */
        var showMsgFee: String = "",
        var useChatTicket: String = "",
        var expiredText: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetUserObj> = Creator()
    }

    class Creator : Parcelable.Creator<TargetUserObj> {
        /**
         * Arguments are positional and must match both the write order and the constructor order.
         * Each readString()!! relies on writeToParcel having written non-null strings, which holds
         * because every String property is non-nullable.
         */
        override fun createFromParcel(source: Parcel): TargetUserObj = TargetUserObj(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readLong(),
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
        )

        override fun newArray(size: Int): Array<TargetUserObj?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headPic)
        writeString(headFrame)
        writeString(nickname)
        writeString(nickColor)
        writeInt(intimateLevel)
        writeString(meetStatus)
        writeString(sex)
        writeLong(userId)
        writeLong(fee)
        writeString(presentCash)
        // The Boolean is stored as an Int, so true is written as 1 and read back as readInt() !=
        // 0, giving true.
        writeInt((if (freeChatUp) 1 else 0))
        writeString(receivedCash)
        writeString(stranger)
        writeString(userType)
        writeString(strangerToOther)
        writeString(showMsgFee)
        writeString(useChatTicket)
        writeString(expiredText)
        // Unit makes the with block's result match writeToParcel's Unit return type.
        Unit
    }

    /**
     * 提示信息（不参与序列化）
     */
    var tipsInfo:TplBean?=null

}
