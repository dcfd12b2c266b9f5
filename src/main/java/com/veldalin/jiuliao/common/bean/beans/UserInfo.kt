package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户信息
 */
class UserInfo : Serializable {

    /**
     * Stays 0 until assigned, so a default instance has no real user.
     */
    var userId: Long = 0L//Long 用户编号
    var headPic: String = ""//String 用户头像
    var nickname: String = ""//String  昵称
    var danMuCard: Int = 0//: Int 超越弹幕卡的数量
    var hasFreeDanMu: Boolean = false//Boolean 是否有免费弹幕卡
    var roomManager: Boolean = false//是否为房间管理员
    var roomGuard: Boolean = false//是否为房间守护
    var officalManager: Boolean = false//是否为超级管理
    var mystery: Boolean = false//是否开启了神秘人
    var royalLevel: Int = 0//贵族等级
    /**
     * Starts as an empty mutable list rather than null, so badges can be added or iterated without
     * a null check.
     */
    var badgesPic: MutableList<String> = mutableListOf()//徽章图片
    var userLevel: Int = 0 //等级
    var nickColor: String = ""//昵称颜色
    var lightColor: String = ""//昵称炫光颜色
    var royalPic: String = ""//贵族标志 图片地址
    var royalSmallPic: String = ""//贵族标志 小图片地址
    var bagChange: Boolean = false//是否有玩法卡
}
