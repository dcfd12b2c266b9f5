/*
 * Starts Alipay payments. payOrder runs the SDK's blocking payV2 on a new thread and posts the
 * mapped outcome through EventBus, so callers learn the result only by subscribing to
 * PayResultEvent. payCycle instead opens the signing link with an ACTION_VIEW intent.
 */
package com.veldalin.jiuliao.core.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alipay.sdk.app.PayTask
import com.veldalin.jiuliao.common.bean.beans.AgreementCirclePayInfo
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 支付宝支付：在子线程调起收银台，结果以 PayResultEvent（payType "AlipayApp"）发出
 */
object AliPayManager {

    /**
     * 9000 成功，6001 用户取消，其余为失败
     */
    fun payOrder(activity: Activity, orderInfo: String) {
        // An empty order string shows a toast and posts no event.
        if (orderInfo.isEmpty()) {
            ToastUtils.show("订单信息获取失败")
            return
        }
        // payV2 blocks until the cashier returns, so it runs off the main thread.
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val payResult = when (result["resultStatus"]) {
                "9000" -> PayResult.PAY_SUCCESS
                "6001" -> PayResult.PAY_CANCEL
                else -> PayResult.PAY_FAIL
            }
            // The event is posted from this worker thread.
            EventBus.getDefault().post(PayResultEvent(payResult, "AlipayApp"))
        }.start()
    }

    /**
     * 周期扣款签约：content 是支付宝签约页的地址，交给支付宝打开
     */
    fun payCycle(activity: Activity, info: AgreementCirclePayInfo) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.content)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("请先安装支付宝")
        }
    }
}
