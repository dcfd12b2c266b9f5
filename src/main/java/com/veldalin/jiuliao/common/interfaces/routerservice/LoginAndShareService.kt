/*
 * A contract, looked up through the router, for WeChat and Weibo sharing, the Weibo share result,
 * WeChat payment and launching a WeChat mini program.
 */
package com.veldalin.jiuliao.common.interfaces.routerservice

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.jiuliao.common.bean.beans.OrderInfo
import com.veldalin.jiuliao.common.bean.beans.ShareObject

/**
 * 微信、微博的登录分享支付服务，路由 /app/service/LoginAndShareService
 */
interface LoginAndShareService : IProvider {
    /**
     * 是否安装了微信
     */
    fun checkWeixinInstalled(activity: Activity): Boolean

    fun weiXinShare(activity: Activity, shareObject: ShareObject)

    fun weiBoShare(activity: Activity, shareObject: ShareObject)

    /**
     * 微博分享页返回的结果
     */
    fun weiBoShareResult(data: Intent)

    /**
     * orderInfo is nullable, so implementations must handle a missing order.
     */
    fun weiXinPay(activity: Activity, orderInfo: OrderInfo?)

    /**
     * 拉起微信小程序
     */
    fun awakenMini(activity: Activity, miniProgramId: String, path: String, extraData: String)
}
