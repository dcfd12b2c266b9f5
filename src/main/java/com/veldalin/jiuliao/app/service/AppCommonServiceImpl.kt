/*
 * Implements the shared app service. init does nothing, umengEvent only writes a log line, and
 * checkVersion runs a manual version check.
 */
package com.veldalin.jiuliao.app.service

import android.content.Context
import com.veldalin.jiuliao.app.update.AppChecker
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.suger.logger

/**
 * app 模块给其他模块用的公共服务，路由 /app/service/AppCommonService
 */
class AppCommonServiceImpl : AppCommonService {

    override fun init(context: Context?) {
    }

    /**
     * 友盟统计的自定义事件；统计 SDK 不在本构建里，事件只记进日志
     */
    override fun umengEvent(eventId: String, params: Map<String, Any?>?) {
        logger("umengEvent $eventId $params")
    }

    override fun checkVersion() {
        // false marks a manual check, so the user is told when no newer version exists.
        AppChecker.startCheck(false)
    }
}
