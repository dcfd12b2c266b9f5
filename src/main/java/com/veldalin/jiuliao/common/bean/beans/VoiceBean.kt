package com.veldalin.jiuliao.common.bean.beans

data class VoiceBean(

    /**
     * 语音时长
     */
    var length: Int = 0,

    /**
     * 语音审核状态（Wait: 待审核, Pass: 审核通过, Reject: 审核拒绝）
     */
    var voiceStatus: String = "",

    /**
     * 语音链接
     */
    var voiceUrl: String = "",

    /**
     * 当前用户是否赞过
     */
    var like: String = "",

    /**
     * 赞数
     */
    var likeCount: Int = 0,

    var remark: String = ""

) : java.io.Serializable{
    /**
     * voiceStatus should hold one of these values; the empty default matches none of them.
     */
    companion object {
        const val Pass: String = "Pass" //语音审核通过
        const val Reject: String = "Reject" //语音审核拒绝
        const val Wait: String = "Wait" //语音等待审核
    }
}
