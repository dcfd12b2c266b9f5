/*
 * Checks for a new version through the findNews request. It tells the user only when a manual
 * check finds none.
 */
package com.veldalin.jiuliao.app.update

import com.veldalin.jiuliao.common.bean.forms.FindNewsForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.AppService
import com.veldalin.jiuliao.common.suger.success
import com.veldalin.jiuliao.common.utils.ToastUtils

/**
 * 版本检查：查询最新消息（findNews）里带回的新版本
 */
object AppChecker {

    /**
     * Created on the first check rather than when the object loads.
     */
    private val appService by lazy { Requests.create(AppService::class.java) }

    /**
     * @param auto 进入主页时的自动检查为 true，此时没有新版本不提示；手动检查时提示已是最新版本
     */
    fun startCheck(auto: Boolean) {
        appService.findNews(FindNewsForm()).success {
            if (it.version == null && !auto) {
                ToastUtils.show("当前已是最新版本")
            }
        }
    }
}
