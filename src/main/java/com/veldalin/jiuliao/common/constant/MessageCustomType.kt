/*
 * String type tags for client-defined chat messages, matched against the same strings on the
 * server side. Several values differ from their constant names, for example Image is "Pic", Voice
 * is "Audio", Error is "ErrorMessage" and Intimate_Attention is "Initim_Attention". Stored or
 * received tags must therefore be compared with the value, not the name. RED_PACKET ("Red_Packet")
 * and MessageRedPacket ("RedPacket") are distinct tags.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 客户端自定义消息类型， 具体以Android 和 服务对接处为标准
 */
object MessageCustomType {

    /**
     * Family tags for red packets sent in a family, for joining a family and for family
     * invitations; each value equals its name.
     */
    const val SendFamilyRedPacket = "SendFamilyRedPacket"

    const val JoinFamily = "JoinFamily"

    const val FamilyInvite = "FamilyInvite"


    /** 文本消息类型  */
    const val Text = "Text"

    /** 图片消息类型  */
    const val Image = "Pic"

    /** 语音消息类型  */
    const val Voice = "Audio"

    /** 付费消息类型  */
    const val MessageFee = "MessageFee"

    /** 邀请消息类型  */
    const val MessageInvite = "MessageInvite"

    //视频连麦模拟通信类型
    const val Voice_Communication_Simulate = "Voice_Conmmunication_Simulate"
    //动态分享消息
    const val Dynamic = "Dynamic"

    /**
     * 礼物
     */
    const val Gift = "Gift"

    /**
     * 错误信息
     */
    const val Error = "ErrorMessage"

    /**
     * 撤回消息
     */
    const val RecallMessage = "RecallMessage"
    /**
     * 动态分享消息
     */
    const val PostShare = "PostShare"
    /**
     * 提示消息
     */
    const val Tips = "Tips"

    /**
     * 好友消息
     */
    const val FRIEND_MESSAGE = "FRIEND_MESSAGE"

    /**
     * 幻影猫 系统消息
     */
    const val SYSTEM_MESSAGE = "SYSTEM_MESSAGE"
    //灵犀红包
    const val RED_PACKET = "Red_Packet"
    //可爱属性表情动画
    const val Expression_Animation = "Expression_Animation"
    //静态图片表情
    const val Expression_Image = "Expression_Image"

    /**
     * Third expression tag beside the animated and static image ones.
     */
    const val Expression_Privilege = "Expression_Privilege"

    /**
     * "风险提示"
     **/
    const val PrivateChatRiskWarning = "PrivateChatRiskWarning"

    /**
     * “有新的动态更新快去查看吧”写死的存本地
     */
    const val Alive = "Alive"

    /**
     * 进场 欢迎提示
     */
    const val Welcome = "Welcome"

    /**
     * 更改好感度名称后发出停止计时的消息
     */
    const val Intimate_Attention = "Initim_Attention"

    /**
     * 房间消息
     */
    const val SendRoom = "sendRoom"

    /**
     * 撒红包
     */
    const val MessageRedPacket = "RedPacket"

    /**
     * 多彩信息
     */
    const val COLORFUL_SYSTEM_MESSAGE = "COLORFUL_SYSTEM_MESSAGE"
}
