/*
 * Starts the SDKs held back until privacy consent. initOpenInstall only starts OpenInstall.
 * initSDk reads the Android ID into CommonInit, then starts crash reporting, one-tap login (whose
 * init result is only logged), WeChat registration and the RongCloud message consumer.
 */
package com.veldalin.jiuliao.app

import android.app.Application
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback
import com.fm.openinstall.OpenInstall
import com.tencent.bugly.crashreport.CrashReport
import com.veldalin.jiuliao.common.BuildConfig
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.device.DeviceUtils
import com.veldalin.jiuliao.support.WXApiManager

/**
 * 同意隐私协议之后才初始化的 SDK（它们会读取设备信息）：同意的那一次由欢迎页调用，之后每次由 Application 调用。
 */
object LateInitSdkManager {

    private const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

    /**
     * 渠道与唤起参数
     */
    fun initOpenInstall(app: Application) {
        OpenInstall.init(app)
    }

    fun initSDk(app: Application) {
        CommonInit.mDeviceId = DeviceUtils.getAndroidId()
        CrashReport.initCrashReport(app, BUGLY_APP_ID, BuildConfig.DEBUG)
        // 一键登录
        JVerificationInterface.init(app, 2500, RequestCallback<String> { code, msg ->
            logger("JVerification init code=$code msg=$msg")
        })
        // HuanQueApp.wxApi is assigned by this registration. WeChat calls made through it before
        // this point do nothing.
        WXApiManager.register(app)
        // 融云：初始化并开始分发收到的消息；已注册完成的用户连上
        RongCloudManager.startMessageConsumer()
        // An account with registration not yet complete gets the message consumer but no server
        // connection.
        if (SessionUtils.getRegComplete()) {
            RongCloudManager.connectRongCloudServerWithComplete()
        }
    }
}
