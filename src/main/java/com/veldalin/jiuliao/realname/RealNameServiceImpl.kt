/*
 * Implements IRealNameService with coroutines on a MainScope. checkRealHead asks the server
 * whether the avatar qualifies and opens the real-head page. startRealHead fetches comparison
 * parameters, suspends on FaceCheck through faceCheck, and confirms with a result query. Both
 * methods report through callbacks instead of return values.
 */
package com.veldalin.jiuliao.realname

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.constant.ErrorCodes
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.interfaces.routerservice.RealNameCallback
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.facecheck.FaceCheck
import com.veldalin.jiuliao.realname.net.bean.RealNameBeanTx
import com.veldalin.jiuliao.realname.net.service.RealNameService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 真人认证服务，路由 /realname/service/RealNameService：服务端确认头像可以认证后进入真人认证页；
 * 认证时服务端给出比对参数，人脸与头像比对后向服务端查询结果
 */
class RealNameServiceImpl : IRealNameService {

    private val service: RealNameService by lazy { Requests.create(RealNameService::class.java) }

    /**
     * MainScope runs on the main dispatcher, so navigation and callbacks happen on the UI thread.
     */
    private val scope = MainScope()

    override fun init(context: Context?) {
    }

    /**
     * 头像可以认证时进入真人认证页；不能认证时回调 ResponseError（1301 由调用方提示修改头像，不弹吐司）
     */
    override fun checkRealHead(callback: (Any?) -> Unit) {
        scope.launch {
            // runCatching catches any throwable, so a network failure and a rejected avatar both
            // reach callback as the failure object; on success the callback gets the converted
            // result.
            runCatching { service.checkRealHead().dataConvert(intArrayOf(ErrorCodes.REAL_HEAD_ERROR)) }
                .onSuccess {
                    ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
                    callback(it)
                }
                .onFailure { callback(it) }
        }
    }

    /**
     * 取比对参数，人脸与头像比对通过后向服务端查询结果；回调 success、fail 或 error 和说明
     */
    override fun startRealHead(activity: Activity, callback: RealNameCallback) {
        scope.launch {
            // Any Exception in this chain becomes status "error", with the server's busiMessage
            // for a ResponseError and a generic network message for anything else.
            val (status, des) = try {
                val params = service.applyRealHead().dataConvert()
                // need 为 false 时服务端已有结论，直接查询结果
                val (status, des) = if (params.need) faceCheck(params) else "success" to "真人认证已通过"
                // Worked cases: a non-success status from FaceCheck is passed back without a
                // query; ("success", des) with a true server result stays ("success", des); a
                // false result turns into ("fail", "真人认证未通过").
                when {
                    status != "success" -> status to des
                    service.queryRealHeadResult().dataConvert().result -> status to des
                    else -> "fail" to "真人认证未通过"
                }
            } catch (e: Exception) {
                "error" to ((e as? ResponseError)?.busiMessage ?: "网络异常")
            }
            callback.onCallback(status, des, null)
        }
    }

    /**
     * 用服务端给出的参数做人脸比对，得到 status 和说明
     */
    private suspend fun faceCheck(params: RealNameBeanTx) = suspendCoroutine<Pair<String, String>> { cont ->
        FaceCheck.start(params.faceId, params.orderNo) { status, des -> cont.resume(status to des) }
    }

    override fun release() {
    }
}
