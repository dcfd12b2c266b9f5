package com.veldalin.jiuliao.common.bean.forms

/**
 * @property privateMsgFee 收费私信价格
 * @property foldMsg 折叠消息
 * @property privateMsgRemind 新消息处理
 * @property followRemind 被关注提醒
 * @property msgRemind 开启推送消息提醒
 */
class SettingForm(
        var privateMsgFee: Int? = null,
        var foldMsg: String? = null,
        var answer: String? = null,
        var privateMsgRemind: String? = null,
        var followRemind: String? = null,
        var videoMatch: String? = null,
        var msgRemind: String? = null,
        var voiceAnswer: String? = null,
        var voiceFee: String? = null,
        var videoAnswer: String? = null,
        var videoFee: String? = null,
        var hideGuard: String? = null,
        var hideLevel: String? = null,
        var hideGiftWall: String? = null,
        var anonymousGift: String? = null,
        var hideLocation: String? = null,
        var hideHomepageTrace: String? = null,
        var redPacketMsg: String? = null,
        var msgFee: String? = null
)
