package com.veldalin.jiuliao.common.interfaces.routerservice

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * app 模块提供的公共服务，路由 /app/service/AppCommonService
 */
interface AppCommonService : IProvider {
    /**
     * 统计事件
     */
    fun umengEvent(eventId: String, params: Map<String, Any?>? = null)

    /**
     * 检查版本更新
     */
    fun checkVersion()
}
