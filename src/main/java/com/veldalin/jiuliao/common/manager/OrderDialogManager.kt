/*
 * Keeps a FIFO of dialogs and shows the head on the current FragmentActivity when nothing is
 * showing. When a dialog is destroyed it frees the slot and pulls in the next one, and each page
 * resume retries the queue.
 */
package com.veldalin.jiuliao.common.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 全局弹窗排队：同一时间只显示一个，前一个关闭后再显示下一个
 */
object OrderDialogManager {

    private val dialogs = ArrayDeque<DialogFragment>()
    private var showing: DialogFragment? = null

    fun addGlobalOrderDialog(dialog: DialogFragment) {
        dialogs.addLast(dialog)
        showNext()
    }

    /**
     * 清空排队中的弹窗，正在显示的不关闭
     */
    fun release() {
        dialogs.clear()
        // Forgetting the visible dialog lets the next add show at once; the forgotten dialog's
        // observer then fails its identity check and starts nothing.
        showing = null
    }

    /**
     * 页面恢复时显示排队中的弹窗（加入时还没有当前页面的，如主页 onCreate 里加入的）
     */
    fun onActivityResumed() = showNext()

    private fun showNext() {
        if (showing != null) {
            return
        }
        // Without a current FragmentActivity the queue waits for the next add or the next resumed page.
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return
        // The activity is checked before removal, so with no page available the dialog waits in
        // the queue instead of being dropped.
        val dialog = dialogs.removeFirstOrNull() ?: return
        showing = dialog
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && showing === dialog) {
                showing = null
                showNext()
            }
        })
        dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
    }
}
