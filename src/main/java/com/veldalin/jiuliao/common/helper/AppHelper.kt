/*
 * Collects app-wide helpers in one singleton: reading manifest metadata and the version name,
 * finding the current process name, hashing strings twice with fixed suffixes, building
 * activity-host URLs, and turning server-sent touch commands and web-page actions into ARouter
 * navigation, dialogs, clipboard copies and EventBus posts. Most helpers take the Application, the
 * current activity and the base URL from CommonInit, so CommonInit must be set up before they run.
 * doWebAction passes its openTouch action on to openTouch. The balance, web-action and touch paths
 * share openQuickRechargeDialog and the gift-bag dialog, and these show fragments only on an
 * AppCompatActivity. openTouch and doWebAction catch exceptions and return quietly instead of
 * passing them to the caller.
 */
package com.veldalin.jiuliao.common.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.VipTouchParams
import com.veldalin.jiuliao.common.bean.events.LoginOutEvent
import com.veldalin.jiuliao.common.constant.ErrorCodes
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.sliceFromStart
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.MD5Util
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.ActionBean

import org.greenrobot.eventbus.EventBus

/**
 * A stateless singleton apart from the lazily read appFlavor; every other value is fetched from
 * CommonInit, PackageManager or the arguments on each call.
 */
object AppHelper {
    /**
     * Read from CommonInit on first access and cached for the rest of the process, so a flavor
     * change in CommonInit after that first read is never seen here.
     */
    val appFlavor: String by lazy {
        CommonInit.getInstance().appFlavor
    }

    fun getDtd(): String {
        return "DecompileToDeath"
    }

    /**
     * Probes the classpath with Class.forName, which also initializes the class when it exists.
     * Only ClassNotFoundException maps to false, so other linkage or initializer errors propagate
     * to the caller.
     */
    fun isStethoPresent(): Boolean {
        try {
            Class.forName("com.facebook.stetho.Stetho")
            return true
        } catch (e: ClassNotFoundException) {
            return false
        }

    }

    /**
     * Looks up a string in the manifest meta-data of this app's own package through CommonInit's
     * Application. The result is never null: an empty key, a missing metaData bundle, an absent
     * key, a value that is not a string (Bundle.getString then yields null) or a
     * NameNotFoundException all give an empty string.
     */
    fun getAppMetaData(key: String): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }

        // Starts as an empty string so that every path which never assigns it still returns an
        // empty string through the elvis below.
        var resultData: String? = ""
        try {
            val packageManager = CommonInit.getInstance().app.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(CommonInit.getInstance().app.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    applicationInfo.metaData?.let {
                        resultData = it.getString(key)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return resultData ?: ""
    }

    /**
     * Same lookup as the overload above, but the PackageManager and package name come from the
     * given context, so this one does not touch CommonInit at all.
     */
    fun getAppMetaData(key: String, context: Context): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }

        var resultData: String? = ""
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    applicationInfo.metaData?.let {
                        resultData = it.getString(key)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return resultData ?: ""
    }
    /**
     * 获取app versionName
     */
    fun getAppVersionName(): String {
        // Reads the versionName of this package with no flags. Any exception, or a null
        // versionName, leaves the result empty, so callers get an empty string and never null.
        var versionName = ""
        try {
            val packageInfo = CommonInit.getInstance().app.packageManager.getPackageInfo(CommonInit.getInstance().app.packageName, 0)
            versionName = packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (TextUtils.isEmpty(versionName)) {
                return ""
            } else {
                return versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * Boolean counterpart of getAppMetaData. Bundle.getBoolean returns defaultValue both when the
     * key is absent and when the stored value is not a boolean. The same default also comes back
     * for an empty key, missing metaData or NameNotFoundException. For example,
     * getAppMetaBooleanData("X", true) with no such entry returns true.
     */
    fun getAppMetaBooleanData(key: String, defaultValue: Boolean = false): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }

        var resultData = defaultValue
        try {
            val packageManager = CommonInit.getInstance().app.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(CommonInit.getInstance().app.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    applicationInfo.metaData?.let {
                        resultData = it.getBoolean(key, defaultValue)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return resultData
    }

    /**
     * 判断当前的进程是否是主进程
     * @param context 上下文
     * @return Boolean
     */
    fun isMainProcess(context: Context): Boolean {
        // By Android's default the main process carries the package name, while a component given
        // its own process runs under a name such as "pkg:remote". Only an exact match counts, so a
        // null name from the lookup chain also yields false.
        val processName = getCurrentProcessName(context)
        if (context.applicationInfo.packageName == processName) {
            return true
        }
        return false
    }

    /**
     * 获取当前进程名
     * @param context 上下文
     * @return String 返回名称，如系返回空
     */
    fun getCurrentProcessName(context: Context): String? {
        // Tries three sources in order and keeps the first non-empty one: the API 28+ Application
        // call, reflection on ActivityThread, and then a pid scan of running processes. Returns
        // null only when all three come back empty.
        var processName = getCurrentProcessNameByApplication()
        if (TextUtils.isEmpty(processName)) {
            processName = getCurrentProcessNameByActivityThread()
            if (TextUtils.isEmpty(processName)) {
                processName = getCurrentProcessNameByActivityManager(context)
            }
        }
        return processName
    }

    /**
     * 通过Application的方法直接获取
     *
     * @return 返回名称
     */
    private fun getCurrentProcessNameByApplication(): String? {
        // Application.getProcessName exists only from API 28, so older devices get null here and
        // fall through to the reflection path.
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else null

    }

    /**
     * 通过反射ActivityThread获取当前进程名
     *
     * @return 返回名称
     */
    private fun getCurrentProcessNameByActivityThread(): String? {
        var processName: String? = null
        try {
            // Loads ActivityThread without initializing it and fetches its no-arg
            // currentProcessName method. Invoking it with a null receiver below works only because
            // that method is static.
            @SuppressLint("PrivateApi") val declaredMethod = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                    .getDeclaredMethod("currentProcessName", *arrayOfNulls(0))
            // The method is not part of the public SDK. Where hidden-API access is refused, the
            // throw lands in the Throwable catch, which logs a warning and leaves the result null.
            declaredMethod.isAccessible = true
            val result = declaredMethod.invoke(null, *arrayOfNulls(0))
            // A null or non-String return leaves processName null, so the caller moves on to the
            // ActivityManager fallback.
            if (result is String) {
                processName = result
            }
        } catch (e: Throwable) {
            android.util.Log.w("AppHelper", e)
        }

        return processName
    }

    /**
     * 通过ActivityManager 获取
     *
     * @param context 上下文
     * @return 返回名称
     */
    private fun getCurrentProcessNameByActivityManager(context: Context?): String? {
        // Without a context there is no ActivityManager to ask, so the last fallback gives up at
        // once.
        if (context == null) {
            return null
        }
        val pid = android.os.Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // runningAppProcesses may be null, in which case the safe call skips the loop. The first
        // entry whose pid equals this process's pid supplies the name.
        mActivityManager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        return null
    }

    /**
     * 获取服务接口时候的MD5
     *
     * @param str 参数列表
     * @return String 加密后的String
     */

    fun getMD5(str: String): String {
        // Hashes in two rounds: the input plus a fixed suffix goes through MD5Util.encodePassword,
        // and that digest plus a second fixed suffix is encoded again. Both suffixes and this
        // order decide the output, so changing either one changes every hash this returns.
        var md5 = MD5Util.encodePassword(str + "SIGN_SALT_PLACEHOLDER")
        md5 = MD5Util.encodePassword(md5 + "SIGN_SALT_2_PLACEHOLDER")
        return md5
    }

    /**
     * 将post对应的接口地址做域名拼接
     * @param postfix 请求后面的地址
     * @return String 返回全链接地址
     */
    fun getDomainName(postfix: String): String {
        // A value that StringHelper.isHttpUrl accepts is returned untouched. Anything else is
        // treated as a path to append to an activity host.
        if (com.veldalin.jiuliao.common.helper.StringHelper.isHttpUrl(postfix)) {
            return postfix
        } else {
            // A null baseUrl is treated like an empty one, which selects the default activity host
            // below.
            var host = CommonInit.getInstance().baseUrl ?: ""

            // An empty base URL, or one exactly equal to the API base written here, maps to the
            // default activity host. Otherwise the first of "238", "232", "249" and "250" found in
            // the base URL, checked in that order, picks its matching test host, and any other
            // base URL also falls back to the default. For example, a base URL containing "249"
            // selects the test249 host.
            if (TextUtils.isEmpty(host) || host == "https://api.app.example/") {
                host = "https://activity.app.example"
            } else {
                if (host.contains("238")) {
                    host = "http://test238.app.example:9205/activity"
                } else if (host.contains("232")) {
                    host = "http://test232.app.example:9205/activity"
                } else if (host.contains("249")) {
                    host = "http://test249.app.example:9205/activity"
                } else if (host.contains("250")) {
                    host = "http://test250.app.example:9205/activity"
                } else {
                    host = "https://activity.app.example"
                }
            }

            // None of the hosts chosen above ends with a slash, so one "/" is added only when
            // postfix lacks its own. For example, both "a/b" and "/a/b" become host + "/a/b", with
            // no doubled slash.
            val sb = StringBuffer()
            if (!TextUtils.isEmpty(host)) {
                sb.append(host)
            }
            if (!postfix.startsWith("/")) {
                sb.append("/")
            }
            sb.append(postfix)
            return sb.toString()
        }
    }

    /**
     * 打开触达
     * @param context 有可能是一个空
     * @param pager 路由地址
     * @param bundle 参数表
     */
    private fun startActivityByARouter(context: Context? = null, pager: String, bundle: Bundle? = null, goHome: Boolean = false) {
        // A null bundle is replaced by a new one so that the go-home flag always has somewhere to
        // be written.
        val realBundle = bundle ?: Bundle()
        if (goHome) {
            //设置返回首页标志
            realBundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, true)
        }
        // context may be null; it is handed to ARouter's navigation unchanged, together with the
        // bundle as the extras.
        ARouter.getInstance().build(pager)
                .with(realBundle)
                .navigation(context)
    }

    /**
     * 打开触达，匹配不上的类型提示升级
     * @param touchType 触达类型
     * @param touchValue 触达参数
     * @param sourceType 私信消息的source_type
     */
    fun openTouch(touchType: String, touchValue: String = "", activity: Activity? = null, goHome: Boolean = false, sourceType: String? = null) {
        // Each branch maps one touchType to a route, a dialog or a clipboard copy. Branches that
        // need a numeric touchValue return quietly when it does not parse. The surrounding catch
        // keeps JSON, cast or navigation failures away from the caller.
        try {
            when (touchType) {

                "main_page" -> {     //自由语音聊天主页
                    startActivityByARouter(activity, "/app/activity/MAIN_ACTIVITY", goHome = false)
                }
                //我的主页
                "MineHomePage" -> {
                }
                //登陆
                "login" -> {
                    // Unlike most branches, login ignores both the activity and goHome and
                    // navigates without a context.
                    ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
                }
                //充值
                "Recharge" -> {
                    startActivityByARouter(activity, "/core/activity/RechargeCenterActivity", goHome = goHome)
                }
                //进入家族
                "EnterFamily" -> {
                    // A non-numeric touchValue returns without navigating. sourceType is forwarded
                    // as given and may be null.
                    val targetUserId = touchValue.toLongOrNull() ?: return
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", targetUserId)
                    bundle.putString("source_type", sourceType)
                    startActivityByARouter(activity, "/message/activity/GroupConversationActivity", bundle, goHome = goHome)
                }
                //家族主页
                "FamilyHome" -> {
                    val targetFamilyId = touchValue.toLongOrNull() ?: return
                    // Branches that call ARouter directly, like this one, never add the go-home
                    // flag, whatever goHome says; only startActivityByARouter writes it.
                    ARouter.getInstance().build("/message/activity/FamilyPagerActivity").withLong(IntentParamKey.ID.name, targetFamilyId).navigation(activity)
                }
                //家族列表
                "FamilyList" -> {
                    ARouter.getInstance().build("/message/activity/FamilySquareActivity").navigation(activity)
                }

                //举报
                "Report" -> {
                    val bundle = Bundle()
                    // Report opens only when touchValue parses as a user id; otherwise the branch
                    // returns without any feedback.
                    val targetUserId = touchValue.toLongOrNull()
                    if (targetUserId != null) {
                        bundle.putLong("TargetUserId", targetUserId)
                        startActivityByARouter(activity, "/app/activity/ReportActivity", bundle, goHome = goHome)
                    } else return
                }
                "ReportCenter" -> {
                    ARouter.getInstance().build("/core/activity/ReportCenterActivity").navigation(activity)
                }
                //招呼语设置
                "AccostWords" -> {
                    startActivityByARouter(activity, "/message/activity/UsefulWordActivity", goHome = goHome)
                }
                //帖子详情
                "PostDetail" -> {
                    try {
                        val bundle = Bundle()
                        // toLong throws NumberFormatException on a non-numeric touchValue. The
                        // inner catch absorbs it, so nothing opens in that case.
                        bundle.putLong(IntentParamKey.POST_ID.name, touchValue.toLong())
                        startActivityByARouter(activity, "/core/activity/DynamicDetailActivity", bundle, goHome = goHome)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                //跳转指定URL
                "Url" -> {
                    logger("开始跳转到网页:$touchValue")
                    val bundle = Bundle()
                    // touchValue is passed as the web_url extra exactly as received; no URL check
                    // happens here.
                    bundle.putString("web_url", touchValue)
                    startActivityByARouter(activity, "/common/activity/WebActivity", bundle, goHome = goHome)
                }
                //家族申请加入,活动等,家族封面和详情,该操作包含在头条数据中 特殊
                "FamilyAction" -> {
                    // touchValue is parsed as a JSON object into a HashMap. familyId must be a
                    // string that holds a number. A value of another type makes the cast throw,
                    // and the outer catch absorbs that.
                    val map = JsonUtil.deserializeAsObject(touchValue, HashMap::class.java)
                    val familyId = map["familyId"] as String?
                    if (familyId == null || familyId.toLongOrNull() == null) return
                    val targetFamilyId: Long = familyId.toLongOrNull() ?: return
                    // A missing action or actionValue becomes an empty string instead of stopping
                    // the navigation.
                    val action = map["action"] as String? ?: ""
                    val actionValue = map["actionValue"] as String? ?: ""
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", targetFamilyId)
                    // source_type is always "Headline" in this branch; the sourceType argument is
                    // not used here.
                    bundle.putString("source_type", "Headline")
                    bundle.putString("do_action", action)
                    bundle.putString("do_action_value", actionValue)
                    startActivityByARouter(activity, "/message/activity/GroupConversationActivity", bundle, goHome = goHome)
                }

                //私信聊天
                "PrivateChat" -> {
                    val targetUserId = touchValue.toLongOrNull() ?: return
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", targetUserId)
                    bundle.putString("source_type", sourceType)
                    startActivityByARouter(activity, "/message/activity/PrivateConversationActivity", bundle, goHome = goHome)
                }
                //弹出分享
                "ShareActivity" -> {
                    // An empty touchValue falls back to the "Invite" share type; any other value
                    // is passed through as the type.
                    val type = if (touchValue.isEmpty()) {
                        "Invite"
                    } else {
                        touchValue
                    }
                    ARouter.getInstance().build("/core/activity/InviteShareActivity")
                            .withString(IntentParamKey.TYPE.name, type)
                            .navigation(activity)
                }
                //系统消息
                "SystemNotice" -> {
                    val bundle = Bundle()
                    // SystemNotice and FriendNotice open the same SysMsgActivity and are told
                    // apart only by the SYS_MSG_ID string.
                    bundle.putString(IntentParamKey.SYS_MSG_ID.name, "systemNoticeSender")
                    startActivityByARouter(activity, "/message/activity/SysMsgActivity", bundle, goHome = goHome)
                }
                //好友通知消息
                "FriendNotice" -> {
                    val bundle = Bundle()
                    bundle.putString(IntentParamKey.SYS_MSG_ID.name, "friendNoticeSender")
                    startActivityByARouter(activity, "/message/activity/SysMsgActivity", bundle, goHome = goHome)
                }
                //弹出Vip
                "VipCenter" -> {
                    //解析需要跳转的类型
                    val params = JsonUtil.deserializeAsObjectOrNull(touchValue, classType = VipTouchParams::class.java)
                    // If touchValue does not parse as VipTouchParams, params is null and the TYPE
                    // extra goes out as null.
                    ARouter.getInstance().build("/core/activity/VipCenterActivity")
                            .withString(IntentParamKey.TYPE.name, params?.triggerType)
                            .navigation(activity)
                }
                //复制到剪贴板
                "WeChat" -> {
                    // Copies touchValue to the clipboard with the given success text; the activity
                    // argument plays no part here.
                    GlobalUtils.copyToSharePlate(CommonInit.getInstance().context, touchValue, "复制成功")
                }
                //编辑个人信息
                "EditMineHomePage" -> {
                    startActivityByARouter(activity, "/core/activity/EditInfoActivity", goHome = goHome)
                }
                //个人签名
                "MySign" -> {
                    startActivityByARouter(activity, "/core/activity/UpdateSignActivity", goHome = goHome)
                }
                //附近
                "Nearby" -> {
                    // Nearby and Recommend both open the main screen on tab index 0 and pass the
                    // home sub-tab by name in TARGET_HOME_SUB_TAB.
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(Bundle().apply {
                                putInt(IntentParamKey.TARGET_INDEX.name, 0)
                                putString(IntentParamKey.TARGET_HOME_SUB_TAB.name, "NearBy")
                            })
                            .navigation()
                }
                //推荐
                "Recommend" -> {
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(Bundle().apply {
                                putInt(IntentParamKey.TARGET_INDEX.name, 0)
                                putString(IntentParamKey.TARGET_HOME_SUB_TAB.name, "Recommend")
                            })
                            .navigation()
                }
                //消息主页面
                "Message" -> {
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(Bundle().apply {
                                // TARGET_INDEX picks the main-screen tab: 4 here, 1 for Post, 0
                                // for FriendHome and 5 for UserCenter.
                                putInt(IntentParamKey.TARGET_INDEX.name, 4)
                            })
                            .navigation(activity)
                }
                //动态
                "Post" -> {
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(Bundle().apply {
                                putInt(IntentParamKey.TARGET_INDEX.name, 1)
                            })
                            .navigation(activity)
                }
                //关注
                "FriendHome" -> {
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(Bundle().apply {
                                putInt(IntentParamKey.TARGET_INDEX.name, 0)
                            })
                            .navigation()
                }
                //好友授权
                "FriendAuth" -> {
                    startActivityByARouter(activity, "/app/activity/MyAuthorSetupActivity", goHome = goHome)
                }
                //其他人主页
                "OtherHomePage" -> {
                    val targetUserId = touchValue.toLongOrNull() ?: return
                    // Asking for the signed-in user's own id is a no-op; only other users' pages
                    // open here.
                    if (targetUserId == SessionUtils.getUserId()) return
                    val bundle = Bundle()
                    bundle.putLong("UserId", targetUserId)
                    startActivityByARouter(activity, "/core/activity/HomePageActivity", bundle, goHome = goHome)
                }
                //家族tab
                "FamilyTab" -> {
                    // Uses the same route as FamilyList, so both touch types lead to one screen.
                    ARouter.getInstance().build("/message/activity/FamilySquareActivity").navigation(activity)
                }
                //自己主页
                "UserCenter" -> {
                    val bundle = Bundle()
                    bundle.putInt(IntentParamKey.TARGET_INDEX.name, 5)
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY")
                            .with(bundle)
                            .navigation(activity)
                }
                //快速语音
                "QuickVoice" -> {
                    startActivityByARouter(activity, "/core/activity/QuickVoiceManagerActivity", goHome = goHome)
                }
                //语音签名
                "Voice" -> {
                    startActivityByARouter(activity, "/core/activity/VoiceSignActivity", goHome = goHome)
                }
                //打开超级vip弹窗
                "OpenVip" -> {
                    val vipParam = JsonUtil.deserializeAsObjectOrNull(touchValue, classType = VipTouchParams::class.java)

                    // For a fragment route ARouter returns a new instance. If the route does not
                    // resolve to a BaseDialogFragment, the branch returns. The VipTouchParams type
                    // and triggerType go out as string extras and are null when touchValue did not
                    // parse.
                    val fragment = ARouter.getInstance().build("/core/activity/VipCenterDialogFragment")
                            .withString(IntentParamKey.TARGET_INDEX.name, vipParam?.type)
                            .withString(IntentParamKey.TYPE.name, vipParam?.triggerType)
                            .navigation() as? BaseDialogFragment ?: return

                    // Prefers the passed activity and falls back to CommonInit's current activity.
                    // The dialog is shown only on an AppCompatActivity; on any other activity
                    // nothing appears.
                    val currentActivity = activity ?: CommonInit.getInstance().getCurrentActivity() ?: return
                    if (currentActivity is AppCompatActivity) {
                        fragment.show(currentActivity, "VipCenterDialogFragment")
                    }
                }
                //编辑生日
                "Birthday" -> {
                    startActivityByARouter(activity, "/core/activity/UpdateBirthdayActivity", goHome = goHome)
                }
                //家乡
                "HomeTown" -> {
                    startActivityByARouter(activity, "/core/activity/HomeTownActivity", goHome = goHome)
                }
                //专业
                "Professional" -> {
                    startActivityByARouter(activity, "/core/activity/ProfessionActivity", goHome = goHome)
                }
                //问题0
                "Figure" -> {
                    startActivityByARouter(activity, "/core/activity/FigureActivity", goHome = goHome)
                }
                //直播间
                "LiveRoom" -> {
                    val roomId = touchValue.toLongOrNull() ?: return
                    logger("开始跳转到房间:$roomId")
                    val bundle = Bundle()
                    bundle.putLong(IntentParamKey.PROGRAM_ID.name, roomId)
                    bundle.putString("FROM", "Push")
                }
                //青少年模式
                "Teenager" -> {
                    ARouter.getInstance().build("/app/activity/TeenagerActivity")
                            .navigation(activity)
                }
                //任务中心
                "TaskCenter" -> {
                    ARouter.getInstance().build("/core/activity/TaskCenterActivity")
                            .navigation(activity)
                }
                //绑定手机号
                "BindPhoneNum" -> {
                    ARouter.getInstance().build("/app/activity/PhoneNumBindActivity")
                            .with(Bundle().apply {
                                putInt(IntentParamKey.TYPE.name, 1)
                            })
                            .navigation(activity)
                }
                //消息设置
                "MessageSetting" -> {
                    startActivityByARouter(activity, "/message/activity/MessageSettingActivity", goHome = goHome)
                }
                "PubPost" -> {
                    //跳转到发布状态
                    ARouter.getInstance().build("/core/activity/PublishStateActivity")
                            .navigation(activity)
                }
                "ApplyVideoAuth" -> {
                    //申请视频秀（开通）
                    startActivityByARouter(activity, "/core/activity/PublishVideoActivity", goHome = goHome)
                }
                "RealHead" -> {
                    // The real-name feature is reached as an ARouter service. If the route does
                    // not yield an IRealNameService, the branch returns.
                    ARouter.getInstance().build("/realname/service/RealNameService")
                            .navigation().let {
                                if (it !is IRealNameService) return
                                // An activity is needed to host the alert, so the branch stops
                                // when neither the argument nor CommonInit provides one.
                                val act = activity ?: CommonInit.getInstance().getCurrentActivity()
                                act ?: return
                                it.checkRealHead {
                                    // Only a ResponseError with the REAL_HEAD_ERROR business code
                                    // shows the prompt; any other result of checkRealHead is
                                    // ignored.
                                    if (it is ResponseError) {
                                        if (it.busiCode == ErrorCodes.REAL_HEAD_ERROR) {
                                            MyAlertDialog(act, false).showAlertWithOKAndCancel(
                                                    it.busiMessage.toString(),
                                                    MyAlertDialog.MyDialogCallback({
                                                    }, {
                                                        // The second callback opens profile editing and
                                                        // passes the original activity argument and goHome.
                                                        startActivityByARouter(activity, "/core/activity/EditInfoActivity", goHome = goHome)
                                                    }),
                                                    "修改提示",
                                                    "修改头像",
                                                    "取消"
                                            )
                                        }
                                    }
                                }
                            }
                }
                "RealName" -> {
                    ARouter.getInstance().build("/realname/activity/RealNameActivity")
                            .navigation()
                }
                "AuthCenter" -> {
                    ARouter.getInstance().build("/realname/activity/RealCenterActivity")
                            .navigation()
                }
                "DressUpCenter" -> {
                    ARouter.getInstance().build("/core/activity/OrnamentCenterActivity")
                            .navigation()
                }
                "" -> {
                    // An empty touchType is an explicit no-op, so it never reaches the upgrade
                    // prompt in the else branch.
                    logger("没有操作可做")
                }
                //报告详情
                "ReportDetail" -> {
                    val bundle = Bundle()
                    // The report id is forwarded as a string without being parsed.
                    bundle.putString("REPORT_ID", touchValue)
                    startActivityByARouter(activity, "/core/activity/ReportDetailsActivity", bundle, goHome = goHome)
                }
                "Level" -> {
                    ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                            .navigation(activity)
                }
                //提示弹框
                "MessagePopup" -> {
                    val act = activity ?: CommonInit.getInstance().getCurrentActivity()
                    act ?: return
                    // touchValue is shown as the dialog message with a single acknowledge button
                    // and no callback.
                    MyAlertDialog(act).showAlertWithOK(
                            "$touchValue", null, null, "我知道了")
                }
                "School" -> {
                    startActivityByARouter(activity, "/core/activity/SchoolActivity", goHome = goHome)
                }

                "Marriage" -> {
                    //婚恋测算
                    ARouter.getInstance().build("/core/activity/FateCalculateActivity")
                            .navigation(activity)
                }
                "ValuePackage" -> {
                    //超值礼包

                    val fragment = ARouter.getInstance().build("/core/fragment/GiftBagRechargeFragment")
                            .navigation() as? BaseDialogFragment ?: return

                    (CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity)?.let {
                        // Same steps as showGiftBagFragment: the activity argument is ignored, and
                        // only CommonInit's current activity is used when it is an
                        // AppCompatActivity.
                        it.supportFragmentManager?.let { fragmentManager ->
                            fragment.show(fragmentManager, "GiftBagRechargeFragment")
                        }
                    }
                }
                "VideoMatch" -> {
                    //视频速配
                    ARouter.getInstance().build("/core/activity/VideoMatchActivity")
                            .navigation(activity)
                }
                "RecoverDetail" -> {
                    //捞回详情
                    val recoverID = touchValue.toLongOrNull() ?: return
                    // Opens only when touchValue parses as a Long id, which is passed as the ID
                    // extra.
                    ARouter.getInstance().build("/core/activity/CatchBackDetailActivity")
                            .withLong(IntentParamKey.ID.name, recoverID)
                            .navigation(activity)
                }
                "VideoDating" -> {
                    ARouter.getInstance().build("/core/activity/RecommendTabActivity")
                            .navigation(activity)
                }
                else -> {
                    // Any touchType not listed above is treated as a feature this build lacks. A
                    // dialog offers an upgrade, and its second callback looks up AppCommonService
                    // and calls checkVersion when the route resolves to it.
                    logger("匹配不上任何类型 提示升级")
                    val act = activity ?: CommonInit.getInstance().getCurrentActivity()
                    act ?: return
                    MyAlertDialog(act).showAlertWithOKAndCancel(
                            "当前版本无法体验该功能，请先升级至最新版本",
                            MyAlertDialog.MyDialogCallback({
                            }, {
                                val service = ARouter.getInstance().build("/app/service/AppCommonService")
                                        .navigation()
                                if (service is AppCommonService) {
                                    service.checkVersion()
                                }
                            }),
                            null,
                            "去升级",
                            "取消"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示勋章
     */
    fun showUserBadge(container: LinearLayout, badgeList: List<String>) {
        // Clears the old badges first, so binding the same container again replaces them instead
        // of adding more.
        container.removeAllViews()
        // Only the items that sliceFromStart(2) returns are shown. Each badge is loaded at a
        // height of 16dp.
        badgeList.sliceFromStart(2).forEachIndexed { index, url ->
            val simpleDraweeView = SimpleDraweeView(container.context)
            // The first badge uses the container's default layout params, and every later one gets
            // a 5dp left margin, so gaps appear only between badges.
            if (index > 0) {
                val layLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layLP.leftMargin = dp2px(5)
                container.addView(simpleDraweeView, layLP)
            } else {
                container.addView(simpleDraweeView)
            }
            //  简单的显示 不需要做处理
            ImageUtils.loadImageWithHeight2(simpleDraweeView, url, dp2px(16))
        }
    }

    /**
     * 处理网页行为
     */
    fun doWebAction(actionBean: ActionBean, act: FragmentActivity) {
        // Dispatches a web page's action by name. A null action returns at once, unknown names are
        // only logged, and the outer catch keeps any exception from the caller. param is a
        // string-keyed map whose values are checked by type before use.
        try {
            val action = actionBean.action
            if (action == null) {
                return
            }
            when (action) {
                "openLoginLayer" -> {
                    // Only posts LoginOutEvent on the default EventBus; what follows depends on
                    // its subscribers.
                    EventBus.getDefault().post(LoginOutEvent())
                }

                "openUrlByBrowser" -> {
                    val params = actionBean.param
                    // A null or empty param map returns quietly. A missing or blank url below also
                    // does nothing.
                    if (params == null || params.isEmpty()) {
                        return
                    }
                    //openUrlByBrowser 在外部浏览器中打开新的url
                    val url = params["url"] as? String

                    if (url != null && url.length > 0) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        val contentUrl = Uri.parse(url)
                        intent.data = contentUrl
                        // The browser chooser starts only when ForceUtils.activityMatch accepts
                        // the intent; otherwise the action has no visible effect.
                        if (ForceUtils.activityMatch(intent)) {
                            act.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                        }
                    }

                }
                "gotoRealHead" -> {
                    //去往真人认证页面
                    ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
                }
                "inviteFriend" -> {
                    //邀请好友
                    val params = actionBean.param
                    // A missing or non-string applyType falls back to "Invite", as the
                    // ShareActivity touch does.
                    val applyType = params?.get("applyType") as? String ?: "Invite"
                    ARouter.getInstance().build("/core/activity/InviteShareActivity")
                            .withString(IntentParamKey.TYPE.name, applyType)
                            .navigation()
                }
                "openTouch" -> {
                    //打开触达
                    if (actionBean.param == null) return
                    val params = actionBean.param
                    // Forwards to openTouch without an activity, so the branches that need one
                    // fall back to CommonInit's current activity. A missing touchType does
                    // nothing, and a missing touchValue becomes an empty string.
                    val type = params?.get("touchType") as? String
                    if (type != null) {
                        val value = params?.get("touchValue") as? String ?: ""
                        openTouch(type, value)
                    }
                }
                "gotoRealName" -> {
                    //跳往真名认证页面
                    ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
                }
                "sendInviteMessage" -> {
                    val params = actionBean.param
                    // userId must arrive as an Int; any other type, or none, returns early.
                    val userId = params?.get("userId") as? Int
                    userId ?: return
                    val inviteType = params?.get("inviteType") as? String ?: ""
                    // Hands the id and invite type to the shared view model, which does the lookup
                    // and sending.
                    HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(userId.toLong(), inviteType)
                }
                "gotoInvite" -> {
                    //至邀请赢金币页
                    WebActivity.startWeb(act, WebUrlConstant.INVITE_FRIEND)
                }
                "jumpToActivity" -> {
                    //跳转到活动
                    val params = actionBean.param ?: return
                    // Opens WebActivity directly with the go-home flag set to false, not through
                    // ARouter.
                    val url = params["url"] as String
                    val it = Intent(act, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("web_url", url)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    it.putExtras(bundle)
                    act.startActivity(it)
                }
                "inviteUser" -> {
                    //邀请聊天
                    if (actionBean.param == null || actionBean.param!!.isEmpty()) {
                        return
                    }
                    // The users value is turned back into text with toString and parsed as a JSON
                    // list of Long. Each id then gets a "Game" invite through the same view-model
                    // call that sendInviteMessage uses.
                    val jsonArray = JsonUtil.deserializeAsObjectList(actionBean.param!!["users"]?.toString(), Long::class.java)
                    jsonArray?.let {
                        for (m in it) {
                            val userId = m.toLong()
                            HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(userId, "Game")
                        }
                    }

                }
                "openUserHomepage" -> {
                    //打开他人主页
                    val params = actionBean.param
                    // As in sendInviteMessage, only an Int userId is accepted; it is widened to
                    // Long for the UserId extra.
                    val userId = params?.get("userId") as? Int
                    if (userId == null) {
                        return
                    }
                    ARouter.getInstance().build("/core/activity/HomePageActivity")
                            .with(Bundle().apply {
                                this.putLong("UserId", userId.toLong())
                            }).navigation()
                }
                "jumpToQuickRecharge" -> {// 弹出充值页面
                    // Passes 0 as the missing amount, since the page gives none.
                    openQuickRechargeDialog(0)
                }
                "openKefuAlert" -> {// 客服中心
                    // Opens whatever customer-service URL GlobalDataPool holds at call time.
                    WebActivity.startWeb(act, GlobalDataPool.customerUrl)
                }
                "jumpToRecharge" -> {// 跳转充值页面 原生的充值
                    // Navigates with request code 1, so ARouter starts it for a result delivered
                    // back to act.
                    ARouter.getInstance().build("/core/activity/RechargeCenterActivity")
                            .navigation(act, 1)
                }
                "jumpToFamily" -> {// 跳转到家族
                    // familyId must be an Int. It travels under the same TargetUserId key that the
                    // EnterFamily touch uses for the group conversation.
                    val familyId = actionBean.param?.get("familyId") as? Int ?: return
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", familyId.toLong())
                    ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
                }
                else -> {
                    logger("DXC  action = " + actionBean.action)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新文字块,颜色变色,并且有跳转链接
     * @param sb 内容构件者
     * @param content 正文内容
     * @param condition 有链接的文字
     * @param address 要跳转的地址
     */
    fun updateTextColorAndClick(sb: SpannableStringBuilder, content: String, condition: String,
                                address: String, activity: Activity) {

        // Only the first occurrence of condition gets spans. Offsets are computed in content, so
        // sb must hold content starting at index 0 for them to land on the right text. For
        // example, content "read the terms" with condition "terms" marks indices 9 to 14.
        if (content.contains(condition)) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.startWeb(activity, address)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so ClickableSpan's default link color and underline are
                    // skipped; the ForegroundColorSpan set below supplies the color.
                    ds.isUnderlineText = false //去掉下划线
                }
            }
            val position = content.indexOf(condition)
            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the span,
            // while text inserted at its end does not.
            sb.setSpan(clickableSpan, position, position + condition.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(
                    ForegroundColorSpan(GlobalUtils.getColor(R.color.click_blue)),
                    position, position + condition.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 余额不足时弹出首充礼包框或快速充值页
     */
    fun showBalanceNotEnoughFragment(error: ResponseError) {
        // Only business codes 1011 and 1001 are handled; any other error does nothing here.
        when (error.busiCode) {
            1011 -> {
                try {
                    // "-1" opens the gift bag. Otherwise the message is parsed as the missing
                    // amount and passed on: "300" gives openQuickRechargeDialog(300), and a null
                    // or non-numeric message gives 0.
                    if (error.busiMessage == "-1") {
                        showGiftBagFragment()
                    } else {
                        val missBeans = error.busiMessage?.toLongOrNull() ?: 0L
                        //弹出充值的页面
                        openQuickRechargeDialog(missBeans)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
            1001 -> {
                try {
                    // Same "-1" rule as above. Here, though, the parsed amount only decides
                    // whether to show a toast; the recharge dialog always gets 0. For example,
                    // "50" shows the toast and then opens the dialog with 0.
                    if (error.busiMessage == "-1") {//表示没有礼包

                        showGiftBagFragment()

                    } else {
                        val missBeans = error.busiMessage?.toLongOrNull() ?: 0L
                        //弹出充值的页面
                        if (missBeans > 0) {
                            ToastUtils.show("充值金币 余额不足")
                        }
                        openQuickRechargeDialog(0)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * 展示首充礼包框
     */
    private fun showGiftBagFragment() {
        // The route must resolve to a BaseDialogFragment, and the fragment is shown only when
        // CommonInit's current activity is an AppCompatActivity; otherwise nothing happens.
        val fragment = ARouter.getInstance().build("/core/fragment/GiftBagRechargeFragment")
                .navigation() as? BaseDialogFragment ?: return

        (CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity)?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                fragment.show(fragmentManager, "GiftBagRechargeFragment")
            }
        }
    }

    /**
     * 弹出快速充值页
     */
    fun openQuickRechargeDialog(beans: Long) {
        (CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity)?.let {
            // The amount travels in the fragment's arguments under Missing_Amount. Callers with no
            // amount pass 0.
            val bundle = Bundle().apply {
                putLong("Missing_Amount", beans)
            }
            // Nothing opens when the current activity is not an AppCompatActivity or the route
            // does not resolve to a BaseBottomSheetFragment.
            val dialogFragment = ARouter.getInstance().build("/core/fragment/RechargeFastDialogFragment")
                    .with(bundle)
                    .navigation() as? BaseBottomSheetFragment ?: return
            val fragmentManager = it.supportFragmentManager
            dialogFragment.show(fragmentManager, "RechargeFastDialogFragment")
        }

    }
}
