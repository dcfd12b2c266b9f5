/*
 * Feeds ARouter with route classes built by hand. register() passes the names of Root, Providers
 * and Interceptors, plus arouter-api's own two, to LogisticsCenter, which later instantiates them.
 * Root maps each group name to a Group subclass. When a path in a group is first navigated,
 * ARouter creates that group, and its loadInto walks routes(), keeping paths whose first segment
 * matches and whose target class loads. Providers indexes the same list by service interface, and
 * Interceptors reads the priority list.
 */
package com.veldalin.jiuliao.app

import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.facade.template.IInterceptorGroup
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 路由表：arouter-compiler 据 @Route 生成的那几个类（Root、各组 Group、Providers、Interceptors），
 * 在这里手写。一行一条路由：路径 to 目标类名；目标类还不在构建里时这一行不加载。
 * 主页与填写资料页按包类型（CommonInit.appFlavor）选 PA 或默认的那一个，组在第一次跳转时才加载。
 */
internal object RouteTable {

    /**
     * This is a function, not a val, so every Group and Providers call builds the list afresh.
     * CommonInit.appFlavor is therefore read when a group loads, not at register(), and must be
     * set before the first navigation or provider lookup. Every path needs at least two segments
     * and a first segment listed in Root.
     */
    private fun routes() = listOf(
        "/app/activity/LoginActivity" to "com.veldalin.jiuliao.ui.login.A1PALoginPageActivity",
        "/app/activity/MAIN_ACTIVITY" to if (isPA()) "com.veldalin.jiuliao.ui.main.A1PAMainActivity" else "com.veldalin.jiuliao.ui.main.MainActivity",
        "/app/activity/MyAuthorSetupActivity" to "com.veldalin.jiuliao.ui.setting.MyAuthorSetupActivity",
        "/app/activity/ReportActivity" to "com.veldalin.jiuliao.ui.report.ReportActivity",
        "/app/activity/PhoneNumBindActivity" to "com.veldalin.jiuliao.ui.login.PhoneNumBindActivity",
        "/app/activity/SealListActivity" to "com.veldalin.jiuliao.ui.user.SealListActivity",
        "/app/activity/TeenagerActivity" to "com.veldalin.jiuliao.ui.setting.TeenagerActivity",
        "/app/fragment/SpreeGotDialogFragment" to "com.veldalin.jiuliao.ui.dialog.SpreeGotDialogFragment",
        "/app/service/AppCommonService" to "com.veldalin.jiuliao.app.service.AppCommonServiceImpl",
        "/app/service/LoginAndShareService" to "com.veldalin.jiuliao.app.service.LoginAndShareServiceImpl",
        "/common/activity/WebActivity" to "com.veldalin.jiuliao.common.ui.web.WebActivity",
        "/core/activity/CatchBackDetailActivity" to "com.veldalin.jiuliao.core.ui.report.CatchBackDetailActivity",
        "/core/activity/EditInfoActivity" to "com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity",
        "/core/activity/SchoolActivity" to "com.veldalin.jiuliao.core.ui.homepage.SchoolActivity",
        "/core/activity/ProfessionActivity" to "com.veldalin.jiuliao.core.ui.homepage.ProfessionActivity",
        "/core/activity/UpdateBirthdayActivity" to "com.veldalin.jiuliao.core.ui.homepage.UpdateBirthdayActivity",
        "/core/activity/HomeTownActivity" to "com.veldalin.jiuliao.core.ui.homepage.HomeTownActivity",
        "/message/activity/UsefulWordActivity" to "com.veldalin.jiuliao.core.ui.message.activity.UsefulWordActivity",
        "/message/activity/MessageSettingActivity" to "com.veldalin.jiuliao.core.ui.message.activity.MessageSettingActivity",
        "/core/activity/FamilyCreateActivity" to "com.veldalin.jiuliao.core.ui.create_family.FamilyCreateActivity",
        "/core/activity/FateCalculateActivity" to "com.veldalin.jiuliao.core.ui.marriage.FateCalculateActivity",
        "/core/activity/FateResultShareActivity" to "com.veldalin.jiuliao.core.ui.share.FateResultShareActivity",
        "/core/activity/HomePageActivity" to if (isPA()) "com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity" else "com.veldalin.jiuliao.core.ui.homepage.HomePageActivity",
        "/core/activity/InviteShareActivity" to "com.veldalin.jiuliao.core.ui.share.InviteShareActivity",
        "/core/activity/LevelCenterActivity" to "com.veldalin.jiuliao.core.ui.level.LevelCenterActivity",
        "/core/activity/CircleDynamicActivity" to "com.veldalin.jiuliao.core.ui.main.dynamic_square.CircleDynamicActivity",
        "/core/activity/DynamicDetailActivity" to "com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicDetailActivity",
        "/core/activity/OrnamentCenterActivity" to "com.veldalin.jiuliao.core.ui.ornament.OrnamentCenterActivity",
        "/core/activity/PublishStateActivity" to "com.veldalin.jiuliao.core.ui.publish.PublishStateActivity",
        "/core/activity/PublishVideoActivity" to "com.veldalin.jiuliao.core.ui.publish.PublishVideoActivity",
        "/core/activity/RecommendTabActivity" to "com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabActivity",
        "/core/activity/QuickVoiceManagerActivity" to "com.veldalin.jiuliao.core.ui.record_voice.QuickVoiceManagerActivity",
        "/core/activity/RechargeCenterActivity" to "com.veldalin.jiuliao.core.ui.recharge.RechargeCenterActivity",
        "/core/activity/ReportCenterActivity" to "com.veldalin.jiuliao.core.ui.report.ReportCenterActivity",
        "/core/activity/ReportDetailsActivity" to "com.veldalin.jiuliao.core.ui.report.ReportDetailsActivity",
        "/core/activity/TaskCenterActivity" to if (isPA()) "com.veldalin.jiuliao.core.ui.task.A1PATaskCenterActivity" else "com.veldalin.jiuliao.core.ui.task.TaskCenterActivity",
        "/core/fragment/HeadLineMsgListFragment" to "com.veldalin.jiuliao.core.ui.dialog.HeadLineMsgListFragment",
        "/core/fragment/GiftBagRechargeFragment" to "com.veldalin.jiuliao.core.ui.recharge.GiftBagRechargeFragment",
        "/core/fragment/RechargeFastDialogFragment" to if (isPA()) "com.veldalin.jiuliao.core.ui.recharge.A1PARechargeFastDialogFragment" else "com.veldalin.jiuliao.core.ui.recharge.RechargeFastDialogFragment",
        "/core/fragment/ReportTabFragment" to if (CommonInit.appFlavor == AppPackageType.XUNYI) "com.veldalin.jiuliao.core.ui.report.A1XYReportTabFragment" else "com.veldalin.jiuliao.core.ui.report.ReportTabFragment",
        "/message/fragment/EggResultFragment" to "com.veldalin.jiuliao.core.ui.message.fragment.EggResultFragment",
        "/message/fragment/SendGiftFragment" to "com.veldalin.jiuliao.core.ui.message.fragment.SendGiftFragment",
        "/realname/activity/RealCenterActivity" to "com.veldalin.jiuliao.realname.RealCenterActivity",
        "/realname/activity/RealHeadActivity" to "com.veldalin.jiuliao.realname.RealHeadActivity",
        "/realname/activity/RealNameActivity" to "com.veldalin.jiuliao.realname.RealNameActivity",
        "/realname/service/RealNameService" to "com.veldalin.jiuliao.realname.RealNameServiceImpl",
        "/top_on_ad/service/AdTopOnService" to "com.veldalin.jiuliao.topon.AdTopOnService",
        "/AGORA/activity/PreviewActivity" to "com.veldalin.jiuliao.core.ui.call.preview.PreviewActivity",
        "/message/activity/PrivateConversationActivity" to "com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity",
        "/message/fragment/MessageFragment" to "com.veldalin.jiuliao.core.ui.message.fragment.MessageFragment",
        "/message/RedPacketMsgListFragment" to "com.veldalin.jiuliao.core.ui.message.fragment.RedPacketMsgListFragment",
        "/message/activity/GroupConversationActivity" to "com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity",
        "/core/activity/VipCenterActivity" to if (isPA()) "com.veldalin.jiuliao.core.ui.vip.A1PAVipCenterActivity" else "com.veldalin.jiuliao.core.ui.vip.VipCenterActivity",
        "/core/activity/VipCenterDialogFragment" to "com.veldalin.jiuliao.core.ui.vip.VipCenterDialogFragment",
        "/app/activity/TestActivity" to "com.veldalin.jiuliao.ui.test.TestActivity",
        "/AGORA/activity/PhoneFinishActivity" to "com.veldalin.jiuliao.core.ui.call.phone.PhoneResultActivity",
        "/message/activity/FamilyPagerActivity" to "com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity",
        "/message/activity/FamilySquareActivity" to "com.veldalin.jiuliao.core.ui.message.activity.FamilySquareActivity",
        "/message/activity/SysMsgActivity" to "com.veldalin.jiuliao.core.ui.message.activity.SysMsgActivity",
        "/core/activity/VoiceSignActivity" to "com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity",
        "/AGORA/activity/PhoneCallActivity" to "com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity",
        "/core/activity/VideoMatchActivity" to "com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity",
        "/core/activity/VideoMatchSelectActivity" to "com.veldalin.jiuliao.core.ui.video_match.VideoMatchSelectActivity",
        "/AGORA/activity/AnonymousVoiceActivity" to "com.veldalin.jiuliao.agora.activity.AnonymousVoiceActivity",
        "/app/fragment/FateQuickMatchFragment" to "com.veldalin.jiuliao.ui.dialog.FateQuickMatchFragment"
    )

    /** 拦截器：优先级 to 类名 */
    private val interceptors = listOf(
        1 to "com.veldalin.jiuliao.common.arouter.interceptor.AppInterceptor"
    )

    /**
     * Guards register() against a second call in the same process.
     */
    private var registered = false

    /**
     * Only the PUAI flavour counts as PA. XUNYI is checked separately, for ReportTabFragment.
     */
    private fun isPA() = CommonInit.appFlavor == AppPackageType.PUAI

    /**
     * 交给 ARouter，与 arouter-register 插件在 LogisticsCenter.loadRouterMap 里插入的调用相同：
     * 逐个类名走 LogisticsCenter.register。须在 ARouter.init 之前（init 之后的 afterInit 就要找拦截器服务），
     * 一个进程只做一次。arouter-api 自带的路由也在其中（设备上扫描 dex 能找到，Robolectric 下找不到）。
     */
    fun register() {
        if (registered) {
            return
        }
        // Set before the invokes, so a call that fails part-way is not retried by a later
        // register().
        registered = true
        // LogisticsCenter.register(String) is private in arouter-api, hence the reflective lookup
        // and setAccessible. It is static, so invoke gets null as the receiver.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        // The two arouter-api names come first, then this object's Root, Providers and
        // Interceptors. These three are taken from class references, so renaming them keeps the
        // names right.
        listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
            Root::class.java.name, Providers::class.java.name, Interceptors::class.java.name
        ).forEach { register.invoke(null, it) }
    }

    /**
     * Returns null instead of throwing when a target is absent from the build, and callers then
     * skip that route.
     */
    private fun classOf(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }

    /**
     * The group is the text between the first and second slash. For "/app/activity/LoginActivity",
     * indexOf('/', 1) = 4 and substring(1, 4) = "app". A path with only its leading slash gives
     * -1, and substring throws.
     */
    private fun group(path: String) = path.substring(1, path.indexOf('/', 1))

    private fun meta(path: String, cls: Class<*>): RouteMeta {
        // The checks run in this order, so an IProvider is a PROVIDER before the Activity test is
        // tried. Anything that is neither, such as a DialogFragment, becomes FRAGMENT.
        val type = when {
            IProvider::class.java.isAssignableFrom(cls) -> RouteType.PROVIDER
            Activity::class.java.isAssignableFrom(cls) -> RouteType.ACTIVITY
            else -> RouteType.FRAGMENT
        }
        // The group is derived from the path itself, so the meta always agrees with the group that
        // loads it. No parameter-type map is given.
        return RouteMeta.build(type, cls, path, group(path), null, -1, Int.MIN_VALUE)
    }

    /** 一组的路由 */
    open class Group(private val name: String) : IRouteGroup {
        /**
         * Scans the whole route list on each load. A route whose class fails to load is left out,
         * so navigating to it finds no route. The name must match the path's first segment
         * exactly, case included, as with "AGORA".
         */
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            routes().filter { group(it.first) == name }.forEach { (path, target) ->
                classOf(target)?.let { atlas[path] = meta(path, it) }
            }
        }
    }

    /**
     * There is one subclass per group because Root maps names to classes, and ARouter creates them
     * through a no-argument constructor. Each name must equal its Root key.
     */
    class AppGroup : Group("app")
    class CommonGroup : Group("common")
    class CoreGroup : Group("core")
    class MessageGroup : Group("message")
    class RealnameGroup : Group("realname")
    class TopOnAdGroup : Group("top_on_ad")
    class AgoraGroup : Group("AGORA")

    class Root : IRouteRoot {
        /**
         * Every first segment used in routes() needs an entry here, or that group's routes can
         * never be loaded.
         */
        override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
            routes["app"] = AppGroup::class.java
            routes["common"] = CommonGroup::class.java
            routes["core"] = CoreGroup::class.java
            routes["message"] = MessageGroup::class.java
            routes["realname"] = RealnameGroup::class.java
            routes["top_on_ad"] = TopOnAdGroup::class.java
            routes["AGORA"] = AgoraGroup::class.java
        }
    }

    /** 按接口名找服务（ARouter.navigation(Class)） */
    class Providers : IProviderGroup {
        /**
         * A provider is keyed by the name of the first interface it implements directly that
         * extends IProvider. For example, a FooImpl implementing FooService is found under
         * FooService's full name. Interfaces inherited through a superclass are not examined, and
         * a class implementing IProvider itself is keyed by IProvider.
         */
        override fun loadInto(providers: MutableMap<String, RouteMeta>) {
            routes().forEach { (path, target) ->
                val cls = classOf(target) ?: return@forEach
                if (IProvider::class.java.isAssignableFrom(cls)) {
                    cls.interfaces.firstOrNull { IProvider::class.java.isAssignableFrom(it) }?.let {
                        providers[it.name] = meta(path, cls)
                    }
                }
            }
        }
    }

    class Interceptors : IInterceptorGroup {
        @Suppress("UNCHECKED_CAST")
        override fun loadInto(interceptors: MutableMap<Int, Class<out IInterceptor>>) {
            // Each listed priority becomes the map key, and a listed class that fails to load is
            // skipped. The cast to IInterceptor is not checked here.
            RouteTable.interceptors.forEach { (priority, name) ->
                classOf(name)?.let { interceptors[priority] = it as Class<out IInterceptor> }
            }
        }
    }
}
