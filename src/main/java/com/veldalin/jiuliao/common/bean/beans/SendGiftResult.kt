package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm

/**
 *
 * @param bagCount 背包礼物剩馀数量
 * @param needFlushGift 是否要重新请求指定的礼物接口来更新一下显示
 * */
data class SendGiftResult(
        var bagCount: Int = 0,
        var beans: Long = 0,
        var level: Int = 0,
        var giftInfo: SendGiftInfo = SendGiftInfo(),
        var bagCntMap: HashMap<String, Int>? = null,
        var form: SendChatGiftForm? = null,
        //剩余过期时间（秒）
        var ttl: Int = 0,
        var specialParams: SpecialParams = SpecialParams(),
        var processInfo: ProcessInfo? = null,
        var giftChange: GiftChange? = null,
        var needFlushGift: Boolean = false,
        var popMsg: String = "",
        //需要在其它提示下面显示的消息内容
        var alertMsg: String = "",
        var feedbackList: ArrayList<BoxGainGift>? = null,
        var bagChange: Boolean = false,
        var maxBean: Long? = null,
        //debug文案
        var tipsInfo: TplBean? = null,
        var presentCash: String = ""
) : EggHitSumResult()
