package com.veldalin.jiuliao.common.bean.beans

/**
 * 功能描述：守护列表
 *
 */
data class GuardListInfo(
        var guardList: MutableList<GuardUserBean> = mutableListOf(),  //守护列表用户
        var topGuardInfo: TopGuardUserInfo = TopGuardUserInfo()   //排名第一的守护用户
)
