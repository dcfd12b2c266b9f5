/*
 * Guide message carrying a type code, text content and an optional gold amount that defaults to
 * empty.
 */
package com.veldalin.jiuliao.common.bean.message

data class GuideMessageBean(var msgType:Int,var content:String,var gold:String? = ""/*直播间显示的金额*/)
