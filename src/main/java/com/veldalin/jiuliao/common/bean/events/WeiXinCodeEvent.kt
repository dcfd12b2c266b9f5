package com.veldalin.jiuliao.common.bean.events

/**
 *  微信授权code
 *
 */
class WeiXinCodeEvent(val code:String)
