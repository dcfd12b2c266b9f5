/*
 * Base for dialogs that inflate their layout once per instance and reuse it on later showings. On
 * a repeat showing, onCreateView detaches the kept root, returns it and sets viewRecovered, so
 * onViewCreated calls reCoverView instead of initViews. onStart calls configDialog each time,
 * which usually sizes the window through setDialogSize. A BehaviorSubject fed only CREATE and
 * DESTROY drives the RxLifecycle bindings. show ignores calls while the instance is already added.
 */
package com.veldalin.jiuliao.common.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import com.veldalin.jiuliao.common.constant.DialogOrderNumber
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.utils.ULog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.logging.Logger

/**
 * 弹框的基类
 * 布局只加载一次：第一次显示时 initViews，再次显示（同一实例）时 reCoverView；onStart 时 configDialog 设置窗口
 */
abstract class BaseDialogFragment : DialogFragment(), LifecycleProvider<FragmentEvent> {

    val logger: Logger = ULog.getLogger(javaClass.simpleName)

    /** 弹框生命周期事件，bindUntilEvent 的订阅据此结束 */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    /**
     * Only CREATE and DESTROY are ever pushed to the subject, so a binding that waits for any
     * other event never ends on its own.
     */
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    /** 当前的生命周期状态，用于日志 */
    val currentLife: String
        get() = lifecycle.currentState.name

    private var rootView: View? = null

    private var viewRecovered = false

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /**
     * 设置窗口位置与大小，一般调用 setDialogSize
     */
    abstract fun configDialog()

    /**
     * 同一实例再次显示时调用
     */
    open fun reCoverView() {
    }

    /**
     * 排队显示（BaseActivity.addOrderDialog）时的优先级，数字小的先显示，见 DialogOrderNumber
     */
    open fun order(): Int = DialogOrderNumber.LOCAL_DIALOG

    /**
     * 为 false 时窗口出现不带动画
     */
    open fun needEnterAnimation(): Boolean = true

    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        bindEventBus(isRegisterEventBus())
    }

    override fun onDestroy() {
        // DESTROY is emitted before super.onDestroy, so bound streams stop while the fragment is
        // still intact.
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cached = rootView
        if (cached != null) {
            (cached.parent as? ViewGroup)?.removeView(cached)
            viewRecovered = true
            return cached
        }
        viewRecovered = false
        return inflater.inflate(getLayoutId(), container, false).also { rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewRecovered) {
            reCoverView()
        } else {
            initViews()
        }
    }

    override fun onStart() {
        super.onStart()
        configDialog()
    }

    /**
     * 窗口位置与大小：gravity 为位置，padding 为左右各留出的边距（dp），height 为高度（px 或 WRAP_CONTENT 等），
     * offsetY 为纵向偏移（dp）
     */
    fun setDialogSize(gravity: Int, padding: Int = 0, height: Int = WindowManager.LayoutParams.WRAP_CONTENT, offsetY: Int = 0) {
        val window = dialog?.window ?: return
        // A transparent background and zero decor padding let the width computed below fill the
        // window from edge to edge.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.gravity = gravity
        // Width is the screen width minus the padding on both sides: on a 1080 px screen where
        // dp2px(40) is 120, it is 1080 − 240 = 840 px.
        params.width = resources.displayMetrics.widthPixels - 2 * dp2px(padding)
        params.height = height
        // y shifts the window away from the gravity edge, and it is converted from dp in the same
        // way as padding.
        params.y = dp2px(offsetY)
        window.attributes = params
        if (!needEnterAnimation()) {
            // Animation resource 0 makes the window appear with no animation.
            window.setWindowAnimations(0)
        }
    }

    fun show(activity: FragmentActivity, tag: String?) {
        show(activity.supportFragmentManager, tag)
    }

    /** 已显示的同一实例不再添加（页面在数据变化时会再次调用 show） */
    override fun show(manager: FragmentManager, tag: String?) {
        // Adding an instance that is already added would throw, so repeated show calls for a
        // visible dialog are dropped.
        if (isAdded) return
        super.show(manager, tag)
    }

    /**
     * Shown at once on the user's own tap, not queued through OrderDialogManager.
     */
    fun showPositive(manager: FragmentManager, tag: String?) {
        show(manager, tag)
    }
}
