/*
 * Base activity that fixes the onCreate order for subclasses and keeps a queue of dialogs shown
 * one at a time. Subclasses supply the layout and initViews, and may override the header, status
 * bar, EventBus flag and cleanup hooks. addOrderDialog queues a dialog, and showNextOrderDialog
 * shows the lowest order() only when none is showing. Each shown dialog's destroy event clears the
 * slot and pulls the next one.
 */
package com.veldalin.jiuliao.common.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ULog
import java.util.PriorityQueue
import java.util.logging.Logger

/**
 * Activity 的基类
 * onCreate 中依次：注册 EventBus（isRegisterEventBus 为 true 时）、设置布局 getLayoutId、状态栏、setHeader、initViews、initEvents
 */
abstract class BaseActivity : RxAppCompatActivity() {

    val logger: Logger = ULog.getLogger(javaClass.simpleName)

    /** 排队显示的弹框，order() 小的先显示 */
    private val orderDialogs = PriorityQueue<BaseDialogFragment>(11, compareBy { it.order() })

    /** 正在显示的排队弹框 */
    private var showingOrderDialog: BaseDialogFragment? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {
    }

    /**
     * 标题栏设置
     */
    open fun setHeader() {
    }

    /**
     * 为 true 时由页面自己设置状态栏，否则状态栏为白色
     */
    open fun isNeedStatusSelf(): Boolean = false

    open fun isRegisterEventBus(): Boolean = false

    /**
     * 页面销毁前的清理
     */
    open fun onViewDestroy() {
    }

    override fun onDestroy() {
        // Subclass cleanup runs before the framework's onDestroy.
        onViewDestroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindEventBus(isRegisterEventBus())
        setContentView(getLayoutId())
        if (!isNeedStatusSelf()) {
            StatusBarUtil.setColor(this, Color.WHITE)
        }
        // The first child of the content frame is the root of the layout just set. The !! throws
        // if the content view is missing.
        val rootView = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        setHeader()
        initViews(rootView, savedInstanceState)
        initEvents(rootView)
    }

    /**
     * 打开 clazz 页面，bundle 作为它的参数
     */
    fun jump(clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, clazz)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /**
     * 弹框排队：同时只显示一个，关闭后显示下一个，order() 小的优先
     */
    fun addOrderDialog(dialog: BaseDialogFragment) {
        orderDialogs.add(dialog)
        showNextOrderDialog()
    }

    private fun showNextOrderDialog() {
        // Nothing is shown while a queued dialog is up or the activity is finishing. A dialog
        // added while finishing stays in the queue.
        if (showingOrderDialog != null || isFinishing) {
            return
        }
        val dialog = orderDialogs.poll() ?: return
        showingOrderDialog = dialog
        // The observer is added before show, so the dialog's destroy, however it is dismissed,
        // frees the slot and shows the next one.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                showingOrderDialog = null
                showNextOrderDialog()
            }
        })
        // The fragment tag is the dialog's class name.
        dialog.show(supportFragmentManager, dialog.javaClass.name)
    }
}
