/*
 * Holds user guard data: identity, remaining and unit days, needed count and beans, gift picture,
 * action, hideGuard.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every parameter has a default, so no-argument construction works.
 */
data class TopGuardUserInfo(var headPic: String = "",
                            var needNum:Int = 0,
                            var nickname: String = "",
                            var surplusDays: Int = 0,
                            var userId: Long = 0,
                            var action :String ="",
                            var needBeans: Long = 0,
                            var giftPic: String = "" ,
                            var unitDays: Int = 0,
                            var hideGuard:String = "")
