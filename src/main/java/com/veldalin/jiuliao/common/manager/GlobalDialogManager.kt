package com.veldalin.jiuliao.common.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 全局唯一弹窗：新弹窗替换旧的，在当前页面上显示
 */
object GlobalDialogManager {

    private var current: DialogFragment? = null

    /**
     * @param excludeActivityNames 不显示该弹窗的页面类名（全名或其结尾部分）
     */
    fun showDialog(dialog: DialogFragment, excludeActivityNames: MutableList<String> = mutableListOf()) {
        closeDialog()
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return
        if (excludeActivityNames.any { activity.javaClass.name.endsWith(it) }) {
            return
        }
        current = dialog
        dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
    }

    fun closeDialog() {
        // A dialog that was never handed to a fragment manager, or already closed, is only forgotten.
        @Suppress("DEPRECATION")
        current?.takeIf { it.isAdded || it.fragmentManager != null }?.dismissAllowingStateLoss()
        current = null
    }
}
