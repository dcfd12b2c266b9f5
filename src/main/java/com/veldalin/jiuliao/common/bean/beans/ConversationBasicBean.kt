/*
 * Gathers the settings and state of one chat between a user and a friend into one mutable holder:
 * both users, intimacy, fees for messages, voice and video, props, red packet timing, ads,
 * quick-reply options, chat background and guide flags. It is a plain class rather than a data
 * class and is not Serializable, so it has no generated equals, copy or toString.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.TplBean

/**
 * Every property has a default, so a no-argument constructor exists: objects start as fresh
 * default instances, lists as empty ArrayLists, numbers at zero and flags false. Only tipsInfo,
 * postInfo and certGuide are nullable, so they are the only fields readers must null-check.
 */
class ConversationBasicBean(
        var user: ChatUser = ChatUser(),
        var friendUser: ChatUser = ChatUser(),
        var intimate: IntimateBean = IntimateBean(),
        var withdrawUrl: String = "",
        /**
         * 见面状态
         */
        var meetStatus: String = "",
        var beans: Long = 0L,
        var msgFee: Long = 0L,
        var voiceFee: Int = 0,
        var videoFee: Int = 0,

        var myVoiceFee: Int = 0,
        var myVideoFee: Int = 0,

        var answer: Boolean = false,
        var propList: List<PrivateProp> = arrayListOf(),
        var chatTicketCnt: Int = 0,
        var redPacketTtl: Long = 0L,
        var maxRedPacketTtl: Long = 0L,
        var tipsInfo: TplBean? = null,
        var bagChange: Boolean = false,
        var adList:List<AdInfoBean> = arrayListOf(),

        /**
         *true：快速语音功能开启
         */
        var canQuickVoice:Boolean = false,
        var canUseSystemReply:Boolean = false,
        var showSystemReply:Boolean = false,

        /**
         *快速回复语音或者文字消息列表
         */
        var quickReplyTextList:List<QuickReplyBean> = arrayListOf(),
        var cp: String = "",
        var freeTime: Boolean = false,
        var chatBg: ChatBg = ChatBg(),
        var postInfo: DynamicItemBean?= null,
        var openChatSearch: String = "",
        var marriageIndex: String = "",
        /**
         *是否需要聊天引导
         */
        var needChatGuide:Boolean = false,
        /**
         *是否需要快速回复引导
         */
        var needQuickReplyAddTips:Boolean = false,

        var certGuide: CertGuide?= null
)
