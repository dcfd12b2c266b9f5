/*
 * Holds process-wide state that other code reads directly: the Application, the page on screen,
 * the main page, the device id, the package flavor and the server addresses. app is lateinit, so
 * reading app or context before it is assigned throws.
 */
package com.veldalin.jiuliao.common.init

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.veldalin.jiuliao.common.constant.AppPackageType

/**
 * 进程内共享的全局信息，由 Application 启动时填入。
 * Callers read each value both as a property and through its getter, so the properties carry
 * their own JVM names.
 */
object CommonInit {

    /**
     * Without the renamed getter, this property's JVM getter would also be getInstance() and clash
     * with the function below. app, context and currentActivity use the same scheme, and
     * mainActivity renames its setter to avoid clashing with setMainActivity.
     */
    @get:JvmName("instance")
    val instance: CommonInit
        get() = this

    fun getInstance(): CommonInit = this

    @get:JvmName("app")
    @set:JvmName("app")
    lateinit var app: Application

    fun getApp(): Application = app

    @get:JvmName("context")
    val context: Context
        get() = app

    fun getContext(): Context = app

    //当前显示的页面
    @get:JvmName("currentActivity")
    @set:JvmName("currentActivity")
    var currentActivity: Activity? = null

    fun getCurrentActivity(): Activity? = currentActivity

    //主页面
    @get:JvmName("mainActivity")
    @set:JvmName("mainActivity")
    var mainActivity: Activity? = null

    fun setMainActivity(activity: Activity?) {
        mainActivity = activity
    }

    //设备号
    var mDeviceId: String = ""

    //包类型，见 AppPackageType
    var appFlavor: String = AppPackageType.BENAI

    //接口地址，由系统属性 jiuliao.baseUrl 指定
    var baseUrl: String = System.getProperty("jiuliao.baseUrl") ?: "http://127.0.0.1:8086/"

    //贴纸搜索地址（ShanMengService.search），由系统属性 jiuliao.stickerUrl 指定
    var stickerSearchUrl: String = System.getProperty("jiuliao.stickerUrl") ?: "http://127.0.0.1:8087/1.0/search"

    /**
     * 应用是否在前台：本进程的重要性为前台时为 true
     */
    fun isAppOnForeground(): Boolean {
        // Returns false when the service or the process list is unavailable. Otherwise it is true
        // only if a process named after the package has foreground importance.
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == app.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
