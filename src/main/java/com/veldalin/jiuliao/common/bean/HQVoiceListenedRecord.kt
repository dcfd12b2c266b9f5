/*
 * Records a voice message that has been listened to, identified by its send time, sender and
 * target. Equality and hashing use all three strings together.
 */
package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * desc : 语音已读记录
 */
data class HQVoiceListenedRecord(
        //消息的发送时间
        var sentTime: String = "",
        var senderUserId:String="",
        var targetId:String=""
) : Serializable{
    override fun equals(other: Any?): Boolean {
        return  if(this===other)
                    true
                else if(other is HQVoiceListenedRecord)
                    sentTime== other.sentTime &&senderUserId== other.senderUserId &&targetId== other.targetId
                else
                    false
    }

    /**
     * Folds the three string hashes with multiplier 31, so records equal under equals always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result=sentTime.hashCode()
        result=31* result+senderUserId.hashCode()
        result=31* result+targetId.hashCode()
        return result
    }
}
