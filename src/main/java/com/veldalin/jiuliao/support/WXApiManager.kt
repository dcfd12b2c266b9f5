/*
 * register creates the WeChat API object and stores it on the application class. doLogin reads
 * that object back, so register must run first, or doLogin reports WeChat as not installed.
 */
package com.veldalin.jiuliao.support

import android.app.Activity
import android.app.Application
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.veldalin.jiuliao.app.HuanQueApp
import com.veldalin.jiuliao.common.utils.ToastUtils

/**
 * 微信 SDK：注册应用、拉起授权登录
 */
object WXApiManager {

    const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    fun register(app: Application) {
        val api = WXAPIFactory.createWXAPI(app, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        HuanQueApp.wxApi = api
    }

    /**
     * 拉起微信授权；授权码由微信回调以 WeiXinCodeEvent 送回登录页
     */
    fun doLogin(activity: Activity) {
        val api = HuanQueApp.wxApi
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The package name is sent as the state value, which the authorization response returns.
        req.state = activity.packageName
        api.sendReq(req)
    }
}
