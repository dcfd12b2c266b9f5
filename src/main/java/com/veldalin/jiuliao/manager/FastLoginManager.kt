/*
 * Wraps the JVerification SDK's pre-login step for one-tap login. preLogin makes sure the SDK is
 * initialized, checks that verification is supported, and then runs the pre-login call. The result
 * goes to mPreListener as a boolean, and the raw code is stored in previewCode. isRequest is true
 * while the pre-login call is pending, and reset clears all three.
 */
package com.veldalin.jiuliao.manager

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback

import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.LocalPreLoginListener
import com.veldalin.jiuliao.common.suger.logger

object FastLoginManager {
    /**
     * 移动
     */
    const val CM = "CM"

    /**
     * 联通
     */
    const val CU = "CU"

    /**
     * 电信
     */
    const val CT = "CT"

    /**
     * 预览默认状态
     */
    const val CODE_PRE_LOGIN_IDLE = 0

    /**
     * 预登录结果
     */
    var previewCode = CODE_PRE_LOGIN_IDLE
        private set


    /**
     * preLogin treats only this code as a successful initialization, so the SDK's init callback
     * must report the same value.
     */
    private const val CODE_INIT_SUCCESS = 8000

    /**
     * Only this pre-login code is passed to the listener as true. Any other code gives false but
     * is still stored in previewCode.
     */
    const val CODE_PRE_LOGIN_SUCCESS = 7000

    const val CODE_LOGIN_SUCCESS = 6000

    /**
     * 是否正在请求
     */
    var isRequest: Boolean = false

    /**
     * The listener is read when each callback fires, so one set after preLogin starts still gets
     * the result. After reset, results are dropped.
     */
    var mPreListener: LocalPreLoginListener? = null

    fun reset() {
        previewCode = CODE_PRE_LOGIN_IDLE
        isRequest = false
        mPreListener = null
    }


    /**
     * When the SDK is already initialized, this calls back right away; otherwise it calls back
     * when SDK init finishes.
     */
    private fun checkInit(callback: RequestCallback<String>) {
        if (!JVerificationInterface.isInitSuccess()) {
            logger("JVerificationInterface 还没初始化")
            JVerificationInterface.setDebugMode(false)
            JVerificationInterface.init(CommonInit.instance.app.applicationContext, 2500, callback)
        } else {
            callback.onResult(
                CODE_INIT_SUCCESS,
                "success"
            )
        }
    }

    /**
     * 预登录
     */
    fun preLogin() {
        checkInit(object : RequestCallback<String> {
            override fun onResult(code: Int, t: String) {
                logger(this@FastLoginManager, "初始化结果code=$code t=$t")
                if (code != CODE_INIT_SUCCESS) {
                    mPreListener?.preLoginResult(false)
                    return
                }
                if (!JVerificationInterface.checkVerifyEnable(CommonInit.instance.context)) {
                    mPreListener?.preLoginResult(false)
                    return
                }


                // This is set only after both checks pass, so an early failure leaves isRequest
                // unchanged.
                isRequest = true
                JVerificationInterface.clearPreLoginCache()

                JVerificationInterface.preLogin(
                    CommonInit.instance.context,
                    2000,
                    object : PreLoginListener {
                        override fun onResult(code: Int, message: String) {
                            isRequest = false
                            previewCode = code
                            mPreListener?.preLoginResult(code == CODE_PRE_LOGIN_SUCCESS)
                            logger(this@FastLoginManager, "onResult [$code] message=$message")
                        }
                    })
            }
        })
    }
}
