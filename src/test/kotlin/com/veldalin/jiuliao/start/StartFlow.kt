package com.veldalin.jiuliao.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.ui.login.A1PALoginPageActivity
import com.veldalin.jiuliao.ui.login.PAPhoneLoginActivity
import com.veldalin.jiuliao.ui.welcome.WelcomeActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.stickers.StickerSearchStandIn
import com.veldalin.jiuliao.viewmodel.PhoneNumLoginViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * What the start tests share: the backend stand-in, waiting for the app's requests, following the
 * Activities that a screen starts, and the routes that ARouter can't reach (their screen isn't in
 * the build yet), recorded through ARouter's own DegradeService.
 */
object StartFlow {

    /** Paths that were navigated to but have no screen in the build. */
    val lostRoutes = mutableListOf<String>()

    class LostRouteRecorder : DegradeService {
        override fun init(context: Context?) {}
        override fun onLost(context: Context?, postcard: Postcard) {
            lostRoutes += postcard.path
        }
    }

    private val recorder = RouteMeta.build(
        RouteType.PROVIDER, LostRouteRecorder::class.java, "/test/service/lost", "test", null, -1, Int.MIN_VALUE
    )

    class TestRoot : IRouteRoot {
        override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
            routes["test"] = TestGroup::class.java
        }
    }

    class TestGroup : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            atlas["/test/service/lost"] = recorder
        }
    }

    class TestProviders : IProviderGroup {
        override fun loadInto(providers: MutableMap<String, RouteMeta>) {
            providers[DegradeService::class.java.name] = recorder
        }
    }

    private var registered = false

    /** Backend and sticker search up, the app pointed at them, a clean start. */
    fun prepare() {
        CommonInit.baseUrl = BackendStandIn.start(0)
        CommonInit.stickerSearchUrl = StickerSearchStandIn.start(0)
        if (!registered) {
            registered = true
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            register.isAccessible = true
            register.invoke(null, TestRoot::class.java.name)
            register.invoke(null, TestProviders::class.java.name)
        }
        lostRoutes.clear()
        // ARouter keeps the context of its first init; each test has a new Application, as a new process would
        for (holder in listOf("com.alibaba.android.arouter.launcher._ARouter", LogisticsCenter::class.java.name)) {
            Class.forName(holder).getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        }
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mHandler")
            .apply { isAccessible = true }.set(null, android.os.Handler(Looper.getMainLooper()))
    }

    /**
     * Whether the app went to [path]: the Activity of its route was started, or, while that screen
     * isn't in the build, the route was lost.
     */
    fun reached(path: String): Boolean {
        if (path in lostRoutes) return true
        val target = try {
            ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination
        } catch (e: RuntimeException) {
            return false
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.any { it.component?.className == target.name }
    }

    /** A registered user (a seed user by default) logged in through the app's own phone login. */
    fun signIn(mobile: String = "13800000001"): Session {
        val model = PhoneNumLoginViewModel()
        model.startGetValidCode(mobile)
        waitUntil("the SMS code") { BackendStandIn.lastCode(mobile) != null }
        model.login(mobile, BackendStandIn.lastCode(mobile)!!)
        waitUntil("the login") { model.loginData.value != null }
        return model.loginData.value!!
    }

    /**
     * A person's tap: the app ignores a second click that comes too soon after the last one
     * (ClickListenerUtils, on the wall clock).
     */
    fun tap(view: View) {
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
    }

    /** On the main page [main]: the mine tab opened, the first banner of its ad row tapped once it shows. */
    fun tapMineBanner(main: Activity) {
        tap(main.findViewById(R.id.view_mine))
        val banner = main.findViewById<BGABanner>(R.id.bannerAD)
        waitUntil("the banner") { banner.isShown && banner.getItemView(0) != null }
        tap(banner.getItemView(0))
    }

    /** Runs the main looper until [done] holds (the app's requests answer on other threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The Activity that [from] (or the application) started last, created and resumed. */
    fun <T : Activity> follow(type: Class<T>, from: Activity? = null): T {
        var intent: Intent? = null
        waitUntil("${type.simpleName} to start") {
            intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return launch(type, intent)
    }

    /** What [launch] started, for [destroyLaunched]. */
    private val launched = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller: ActivityController<T> = Robolectric.buildActivity(type, intent)
        launched += controller
        controller.setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * Back to [activity] as when the screens launched after it finish: they are destroyed and it
     * resumes (and becomes the app's current Activity again).
     */
    fun backTo(activity: Activity) {
        val at = launched.indexOfFirst { it.get() === activity }
        while (launched.size > at + 1) launched.removeAt(launched.size - 1).pause().stop().destroy()
        launched[at].pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Destroys what [launch] started, as leaving the screens would: a family chat's free-gift
     * countdown runs on its own timer and would otherwise claim its gift during the next test.
     */
    fun destroyLaunched() {
        launched.asReversed().forEach { it.pause().stop().destroy() }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts that a person sees in [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The privacy consent on the welcome page, agreed. */
    fun consent(): WelcomeActivity {
        val welcome = launch(WelcomeActivity::class.java)
        val dialog = welcome.supportFragmentManager.findFragmentByTag("PersonalInformationProtectionFragment") as DialogFragment
        tap(dialog.requireView().findViewById<TextView>(R.id.tv_agree))
        return welcome
    }

    /** Login by phone, with the SMS code that [code] makes of the one the backend issued. */
    fun phoneLogin(mobile: String, code: (String) -> String): PAPhoneLoginActivity {
        val login = follow(A1PALoginPageActivity::class.java)
        tap(login.findViewById<android.view.View>(R.id.iv_agreement_check))
        tap(login.findViewById<android.view.View>(R.id.fl_login_phone))
        val phone = follow(PAPhoneLoginActivity::class.java, login)
        phone.findViewById<EditText>(R.id.phone_num).setText(mobile)
        tap(phone.findViewById<TextView>(R.id.tv_phone_code))
        // the app's answer to the send clears the code field and starts the resend countdown
        waitUntil("the SMS code") { BackendStandIn.lastCode(mobile) != null && !phone.findViewById<TextView>(R.id.tv_phone_code).isEnabled }
        phone.findViewById<EditText>(R.id.password_view).setText(code(BackendStandIn.lastCode(mobile)!!))
        tap(phone.findViewById<TextView>(R.id.tv_login))
        return phone
    }
}
