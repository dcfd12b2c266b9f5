package com.veldalin.jiuliao.prof

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.Ad
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.User
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the tests of the touch-only screens share: the way in from the start (a mine-tab banner that
 * the backend serves with the touch type, tapped on the main page) and the pickers.
 */
object LinkTargetFlow {

    /**
     * Signs [mobile] in ([before] then sets up its user at the backend), opens the main page's mine
     * tab with a banner of [touchType], taps it and follows to the screen [type] that it opens.
     */
    fun <T : Activity> openByBanner(mobile: String, touchType: String, type: Class<T>, before: (User) -> Unit = {}): T {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn(mobile)
        before(BackendStandIn.store.userByMobile(mobile)!!)
        val ads = BackendStandIn.store.mineAds
        ads.clear()
        ads.add(Ad("", touchType, "", touchType))
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tapMineBanner(main)
        ads.clear()
        return StartFlow.follow(type, main)
    }

    /** The NumberPicker wheels under [root], in layout order. */
    fun wheels(root: View): List<NumberPicker> {
        val wheels = mutableListOf<NumberPicker>()
        fun walk(v: View) {
            if (v is NumberPicker) wheels += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return wheels
    }

    /** A person turning [wheel] to [value]. */
    fun turn(wheel: NumberPicker, value: Int) {
        val old = wheel.value
        wheel.value = value
        shadowOf(wheel).onValueChangeListener?.onValueChange(wheel, old, value)
    }

    /** The picker that [row] opens, its wheels turned to [choice], confirmed. */
    fun pick(row: View, vararg choice: Int) {
        StartFlow.tap(row)
        StartFlow.waitUntil("the picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_certain) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = wheels(dialog.window!!.decorView)
        choice.forEachIndexed { i, c -> turn(wheels[i], c) }
        StartFlow.tap(dialog.findViewById(R.id.tv_certain))
    }
}
