/*
 * Groups both users' ChatUser records with intimacy, days met, status, the next reward threshold,
 * an optional reward gift and a rule URL.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.ChatUser

data class CpInfoBean(
        var friendInfo: ChatUser = ChatUser(), //对方
        var intimateNum: Int = 0, //亲密度
        var meetDays: Int = 0, //相遇天数
        var myInfo: ChatUser = ChatUser(), //自己
        var nextIntimateNum: Int = 0, //下一个奖励亲密度
        var status: String = "", //状态
        var giftInfo: LiveGiftDto? = null, //到达下一个亲密度的奖励礼物
        var ruleUrl: String = "" //Cp规则URL
) {

}
