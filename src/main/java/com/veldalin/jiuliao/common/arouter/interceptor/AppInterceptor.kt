/*
 * Route interceptor that checks every navigation: when the app flavor is "BA", it blocks a fixed
 * set of route paths, and it lets all other navigations through.
 */
package com.veldalin.jiuliao.common.arouter.interceptor

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.logger

/**
 * 此类用于拦截路由
 */
@Interceptor(priority = 1, name = "AppInterceptor拦截器")
class AppInterceptor : IInterceptor {
    private var mContext: Context? = null

    //需要在BA拦截的路径
    private val baInterceptorPaths = hashSetOf<String>(
        "/message/activity/FamilySquareActivity",
        "/core/activity/PublishVideoActivity",
        "/message/activity/GroupConversationActivity",
        "/core/activity/OrnamentCenterActivity",
        "/message/activity/FamilyPagerActivity",
        "/core/activity/FateCalculateActivity",
        "/app/activity/MyAuthorSetupActivity",
        "/core/activity/QuickVoiceManagerActivity"
    )

    override fun init(context: Context?) {
        mContext = context
    }

    /**
     * The callback must receive exactly one of onInterrupt or onContinue, or the navigation never
     * finishes.
     */
    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        logger("postcard=${postcard.path}")
        // Only the "BA" flavor has blocked paths; any other flavor skips the check and reaches
        // onContinue.
        when (AppHelper.appFlavor) {
            "BA" -> {
                // This is an exact string match, so "/core/activity/PublishVideoActivity" is
                // blocked but the same path with a trailing slash is not.
                if (baInterceptorPaths.contains(postcard.path)) {
                    callback.onInterrupt(Exception("不支持的跳转"))
                    // Returning here keeps onContinue below from also running after the interrupt.
                    return
                }
            }
        }
        callback.onContinue(postcard)
    }
}
