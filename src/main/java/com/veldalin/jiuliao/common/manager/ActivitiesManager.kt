/*
 * Tracks created activities in creation order and mirrors the resumed one into
 * CommonInit.currentActivity, using lifecycle callbacks that init registers. Without init the list
 * stays empty, nothing is finished, and currentActivity is never set here.
 */
package com.veldalin.jiuliao.common.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 记录已打开的页面，并维护 CommonInit 的当前页面。init 须在 Application 启动时调用。
 */
class ActivitiesManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        @JvmField
        val INSTANCE = ActivitiesManager()
    }

    private val activities = mutableListOf<Activity>()

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 关闭类名不是 name 的所有页面；name 可以是全名或 localClassName
     */
    fun finishActivityExcept(name: String) {
        // Loops over a copy so that removals made by onActivityDestroyed cannot disturb the
        // iteration.
        activities.toList().forEach {
            if (it.javaClass.name != name && it.localClassName != name) {
                it.finish()
            }
        }
    }

    /**
     * 关闭所有页面
     */
    fun finishApp() {
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // This is set before OrderDialogManager runs, because that manager shows queued dialogs on
        // the current page.
        CommonInit.instance.currentActivity = activity
        OrderDialogManager.onActivityResumed()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        // Cleared only while it still points at this activity, so a page that resumed later stays
        // current.
        if (CommonInit.instance.currentActivity === activity) {
            CommonInit.instance.currentActivity = null
        }
    }
}
