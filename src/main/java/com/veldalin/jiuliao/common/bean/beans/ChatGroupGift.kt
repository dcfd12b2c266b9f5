/*
 * Groups chat gifts with a version number; ChatGiftInfo.viewPagerData holds a list of these.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ChatGroupGift(
        var gifts:List<com.veldalin.jiuliao.common.bean.beans.ChatGift> =arrayListOf(),
        var version:Int =0
)
