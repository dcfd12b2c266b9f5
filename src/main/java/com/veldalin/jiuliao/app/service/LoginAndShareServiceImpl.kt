/*
 * Builds WeChat OpenSDK requests for sharing, payment and mini program launch, and sends them
 * through HuanQueApp.wxApi. When wxApi is null, every request is silently dropped, and the boolean
 * returned by sendReq is not checked. Weibo sharing only shows a toast, and its result handler is
 * empty.
 */
package com.veldalin.jiuliao.app.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.veldalin.jiuliao.app.HuanQueApp
import com.veldalin.jiuliao.common.bean.beans.OrderInfo
import com.veldalin.jiuliao.common.bean.beans.ShareObject
import com.veldalin.jiuliao.common.constant.WeiXinShareType
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.utils.ToastUtils

/**
 * 微信的分享、支付、小程序，路由 /app/service/LoginAndShareService。微博 SDK 不在本构建里
 */
class LoginAndShareServiceImpl : LoginAndShareService {

    override fun init(context: Context?) {
    }

    override fun checkWeixinInstalled(activity: Activity): Boolean {
        // A null wxApi counts as not installed, so the user sees the toast.
        val installed = HuanQueApp.wxApi?.isWXAppInstalled == true
        if (!installed) {
            ToastUtils.show("您还没有安装微信")
        }
        return installed
    }

    /**
     * shareWay 为 WXSceneTimeline 时分享到朋友圈，否则分享给好友；WXImage 分享 shareImage，其余分享 shareUrl 网页
     */
    override fun weiXinShare(activity: Activity, shareObject: ShareObject) {
        val message = if (shareObject.shareType == WeiXinShareType.WXImage) {
            WXMediaMessage(WXImageObject(shareObject.shareImage))
        } else {
            WXMediaMessage(WXWebpageObject(shareObject.shareUrl)).apply {
                title = shareObject.shareTitle
                description = shareObject.shareContent
            }
        }
        val req = SendMessageToWX.Req()
        // The current time in milliseconds tags the request, so its response can be matched to it.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        // Only the exact string "WXSceneTimeline" posts to Moments. Any other value, null
        // included, sends the share to a chat.
        req.scene = if (shareObject.shareWay == "WXSceneTimeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        HuanQueApp.wxApi?.sendReq(req)
    }

    override fun weiBoShare(activity: Activity, shareObject: ShareObject) {
        ToastUtils.show("暂不支持微博分享")
    }

    override fun weiBoShareResult(data: Intent) {
    }

    override fun weiXinPay(activity: Activity, orderInfo: OrderInfo?) {
        // A null order does nothing and shows no message.
        orderInfo ?: return
        val req = PayReq()
        req.appId = orderInfo.appid
        req.partnerId = orderInfo.partnerid
        req.prepayId = orderInfo.prepayid
        req.nonceStr = orderInfo.noncestr
        // Backticks are needed because package is a Kotlin keyword.
        req.packageValue = orderInfo.`package`
        req.timeStamp = orderInfo.timestamp
        req.sign = orderInfo.sign
        HuanQueApp.wxApi?.sendReq(req)
    }

    override fun awakenMini(activity: Activity, miniProgramId: String, path: String, extraData: String) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniProgramId
        req.path = path
        req.extData = extraData
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        HuanQueApp.wxApi?.sendReq(req)
    }
}
