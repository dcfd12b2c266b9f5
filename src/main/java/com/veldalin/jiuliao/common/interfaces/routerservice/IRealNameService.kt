package com.veldalin.jiuliao.common.interfaces.routerservice

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 实名、真人认证服务，路由 /realname/service/RealNameService
 */
interface IRealNameService : IProvider {
    /**
     * 检查能否进行真人认证，回调结果为成功的数据或失败的 ResponseError
     */
    fun checkRealHead(callback: (Any?) -> Unit)

    /**
     * 开始真人认证
     */
    fun startRealHead(activity: Activity, callback: RealNameCallback)

    /**
     * 释放认证用到的资源
     */
    fun release()
}
