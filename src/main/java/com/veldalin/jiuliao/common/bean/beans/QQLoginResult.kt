package com.veldalin.jiuliao.common.bean.beans

/**
 * ret starts at -1 and the strings start empty, so unset fields are never null.
 */
class QQLoginResult {
    /*
        ret	返回码
        pay_token	支付令牌
        pf	平台来源
        expires_in	access_token的有效期，以秒为单位
        openid	用户在此APP上唯一标识
        pfkey	鉴权用的key
        msg	错误说明
        access_token	操作凭证
     */
    var ret = -1
    var pay_token = ""
    var expires_in = ""
    var openid = ""
    var pfkey = ""
    var msg = ""
    var access_token = ""
    var pf = ""
}
