package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 *
 * anonymousGift	匿名送礼
 * hideGiftWall	隐藏礼物墙
 * hideGuard	隐藏守护
 * hideLevel	隐藏等级
 * hideLocation	隐藏位置
 * hideHomepageTrace	隐藏本人对他人主页浏览的足迹
 * redPacketMsg	是否接收红包消息
 * */
data class MessageSettingBean(
        var msgFee: Int? = null
        , var msgRemind: Boolean = false
        , var videoAnswer: Boolean = false
        , var videoFee: Int = 0
        , var videoFeeDetailList: ArrayList<CallFee> = arrayListOf()
        , var voiceAnswer: Boolean = false
        , var voiceFee: Int = 0
        , var voiceFeeDetailList: ArrayList<CallFee> = arrayListOf()
        , var msgFeeDetailList: ArrayList<CallFee> = arrayListOf()
        , var anonymousGift: String = ""
        , var hideGiftWall: String = ""
        , var hideGuard: String = ""
        , var hideLevel: String = ""
        , var hideLocation: String = ""
        , var hideHomepageTrace: String = ""
        , var redPacketMsg: String = ""
        , var showChatUp: Boolean = false //显示即时消息气泡
        , var showFee: Boolean = false //显示消息价格
        ) : Serializable
