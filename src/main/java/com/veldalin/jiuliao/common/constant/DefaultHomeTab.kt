package com.veldalin.jiuliao.common.constant

/**
 * 首页有两个tab block:聊吧，关注
 * 我的-设置-个人设置-默认选项
 */
object DefaultHomeTab {


    /**
     * 聊吧
     */
    const val Social = "Social"

    /**
     * 关注
     */
    const val Live = "Live"
}
