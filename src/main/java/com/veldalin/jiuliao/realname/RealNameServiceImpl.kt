package com.veldalin.jiuliao.realname

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.interfaces.routerservice.RealNameCallback

/**
 * 真人认证服务，路由 /realname/service/RealNameService
 */
class RealNameServiceImpl : IRealNameService {

    override fun init(context: Context?) {
    }

    /**
     * 进入真人认证页
     */
    override fun checkRealHead(callback: (Any?) -> Unit) {
        ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
        callback(null)
    }

    /**
     * 人脸比对要用的人脸识别 SDK 不在本构建里（没有仓库提供），认证以 error 结束
     */
    override fun startRealHead(activity: Activity, callback: RealNameCallback) {
        callback.onCallback("error", "人脸识别暂不可用", null)
    }

    override fun release() {
    }
}
