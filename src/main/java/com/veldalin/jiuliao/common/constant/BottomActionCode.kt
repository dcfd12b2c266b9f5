package com.veldalin.jiuliao.common.constant

/**
 * Values mix lower-case ("report") and capitalised ("Join") spellings, so compare them exactly.
 */
object BottomActionCode {
    //底部弹窗用
    //举报
    const val REPORT = "report"
    //删除
    const val DELETE = "delete"
    //分享
    const val SHARE = "share"
    //拉黑
    const val BLACK = "black"
    //取消
    const val CANCEL = "cancel"
    //加入星球
    const val Join = "Join"
    //获取语音匹配道具
    const val Get = "Get"
    const val Over = "Over"
    //替换头像
    const val REPLACE = "Replace"
    //替换头像(本地替换)
    const val REPLACE_HEAD = "Replace_head"
    //刷新头像
    const val AUTH_HEAD = "auth_head"
    //去购买
    const val Buy = "Buy"
    //添加
    const val ADD = "Add"
    //卸下
    const val CancelWear = "CancelWear"
    //佩戴
    const val Wear = "Wear"
    //当前佩戴 不可选择了
    const val CurrentWear = "CurrentWear"


}
