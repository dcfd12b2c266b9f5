/*
 * Carries one chat message, and fastjson sends only its four constructor fields to the server
 * because the body properties are marked to be skipped. Those same four fields travel through an
 * Android Parcel: writeToParcel writes them in a fixed order and Creator reads them back in that
 * order, turning a null string into an empty one. equals, hashCode and toString use only those
 * fields, so the local-only properties neither affect equality nor survive parceling.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField

/**
 * @description:需要传给服务器的内容
 **/

data class ChatContent(
    val userId: String = "",
    val content_type: String = "",
    val content: String = "",
    val sendTime: String = ""

) : Parcelable {


    /**
     * Properties from here down are left out of fastjson output, so they stay on the client.
     */
    @JSONField(serialize=false)
    var duration: Int = 0
    @JSONField(serialize=false)
    var messageId = 0
    @JSONField(serialize=false)
    var selected: Boolean = false
    @JSONField(serialize=false)
    var sentTime: Long = 0
    @JSONField(serialize=false)
    var headPic:String=""
    @JSONField(serialize=false)
    var nickName:String=""

    /**
     * The write order must match the read order in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(content_type)
        parcel.writeString(content)
        parcel.writeString(sendTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatContent) return false

        if (userId != other.userId) return false
        if (content_type != other.content_type) return false
        if (content != other.content) return false
        if (sendTime != other.sendTime) return false

        return true
    }

    /**
     * Combines the fields with the 31 multiplier over exactly the fields equals compares, so equal
     * messages hash alike.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + content_type.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + sendTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatContent(userId=$userId, content_type=$content_type, content=$content, sendTime=$sendTime)"
    }

    class Creator : Parcelable.Creator<ChatContent> {
        override fun createFromParcel(parcel: Parcel): ChatContent {
            return ChatContent(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<ChatContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChatContent> = Creator()
    }
}
