/*
 * Ties a dialog's lifetime to its activity by watching the activity's lifecycle and dismissing the
 * dialog on destroy.
 */
package com.veldalin.jiuliao.common.suger

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 让页面持有弹框：页面销毁时关闭弹框，避免窗口泄漏
 */
fun Activity.holdDialog(dialog: Dialog) {
    (this as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Unregistering first stops the finished lifecycle from holding this observer and
                // the dialog. An activity that is not a LifecycleOwner gets no observer at all.
                source.lifecycle.removeObserver(this)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    })
}
