/*
 * Keeps a set of floating views and moves them onto the content root of whichever activity is in
 * the foreground, driven by activity lifecycle callbacks that init registers on the application.
 * On resume the activity is recorded and every bean not excluded for it is attached. On pause the
 * views are detached again, so one view instance follows the user from screen to screen.
 * showFloatView replaces any entry with the same floatId and attaches it at once if an activity is
 * known. destroy empties the set and forgets the activity.
 */
package com.veldalin.jiuliao.common.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.veldalin.jiuliao.common.bean.beans.FloatViewBean
import com.veldalin.jiuliao.common.bean.beans.WeatherAdFloat
import com.veldalin.jiuliao.common.utils.ULog

import java.util.logging.Logger

object FloatTouchViewManager {

    val logger: Logger = ULog.getLogger("FloatTouchViewManager")

    private var currentAct: Activity? = null
    /**
     * A view can have only one parent at a time, so every move first detaches it from wherever it
     * currently sits.
     */
    private val mFloatViewModels = HashSet<FloatViewBean>()

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(mLifecycleCallbacks)
    }

    /**
     * 如果相同 float id 已经存在，则替换该id对应的浮窗
     */
    fun showFloatView(fv: FloatViewBean) {
        //destroy之前的浮窗
        destroyFloatView(fv.floatId)
        mFloatViewModels.add(fv)
        currentAct?.let {
            showCurrentFloatView(it)
        }
    }

    fun destroyFloatView(id: Int) {
        // Removes only the first bean with this id and detaches its view from whatever parent
        // holds it; an unknown id does nothing.
        val it = mFloatViewModels.iterator()
        while (it.hasNext()) {
            val fv = it.next()
            if (fv.floatId == id) {
                val view = fv.view
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                it.remove()
                break
            }
        }
    }

    private fun destroyAllFloatView() {
        for (fv in mFloatViewModels) {
            val view = fv.view
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }
        mFloatViewModels.clear()
    }

    /**
     * Returns null when no bean matches; a matching bean stays in the set but its view is
     * detached, so it is attached again on the next resume.
     */
    fun getFloatView(id: Int): FloatViewBean? {
        var floatView: FloatViewBean?
        val it = mFloatViewModels.iterator()
        while (it.hasNext()) {
            floatView = it.next()
            if (floatView.floatId == id) {
                val view = floatView.view
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                return floatView
            }
        }
        return null
    }

    private fun showCurrentFloatView(act: Activity) {

        if (mFloatViewModels.isEmpty()) {
            return
        }

        val root = getActivityRoot(act)
        if (root != null) {
            for (fv in mFloatViewModels) {
                var flag = true
                // The activity is skipped when any excludeActs entry contains its localClassName
                // as a substring, e.g. the entry "ui.MainActivity" excludes an activity whose
                // localClassName is "MainActivity".
                for (clzName in fv.excludeActs) {
                    if (clzName.contains(act.localClassName)) {
                        flag = false
                        break
                    }
                }

                if (flag) {
                    // A view already on this root is left in place, so repeated resumes do not add
                    // it twice.
                    if (fv.view.parent != root) {
                        if (fv.view.parent != null) {
                            (fv.view.parent as ViewGroup).removeView(fv.view)
                        }
                        fv.view.layoutParams = fv.mLayoutParams
                        root.addView(fv.view)
                    }
                }
            }
        }
    }

    private fun removeCurrentFloatView(act: Activity) {
        val root = getActivityRoot(act)
        for (fv in mFloatViewModels) {
            val v = fv.view
            if (root != null) {
                // Views that are not attached to a window are left alone; an attached view held by
                // some other parent is removed from that parent instead.
                if (!ViewCompat.isAttachedToWindow(v)) {
                    continue
                }

                if (root.indexOfChild(v) != -1) {
                    root.removeView(v)
                } else {
                    if(v.parent != null){
                        (v.parent as ViewGroup).removeView(v)
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null activity, and also when the content view is missing or not a
     * FrameLayout, because the failed cast is caught.
     */
    private fun getActivityRoot(activity: Activity?): FrameLayout? {
        if (activity == null) return null
        try {
            return activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private val mLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            currentAct = activity
        }

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        // Attaching on resume and detaching on pause keeps the views visible only on the
        // foreground activity.
        override fun onActivityResumed(activity: Activity) {
            currentAct = activity
            showCurrentFloatView(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            removeCurrentFloatView(activity)
        }
    }

    /**
     * 天气广告悬浮窗（浮窗 id 3），从收到它的页面开始显示
     */
    fun initTouchView(data: WeatherAdFloat, activity: Activity) {
        // Set before showFloatView so the new view attaches to this activity right away, without
        // waiting for a resume.
        currentAct = activity
        showFloatView(FloatViewBean(3, View(activity), emptyList(),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)))
    }

    fun destroy() {
        destroyAllFloatView()
        currentAct = null
    }
}
