/*
 * Base for bottom sheet dialogs that open fully expanded at a fixed pixel height. Subclasses
 * supply the layout, the height and the view setup. onCreateView inflates the layout and
 * onViewCreated hands off to initViews. onStart runs each time the dialog starts, resizing the
 * sheet container and forcing it into the expanded state. EventBus registration is bound in
 * onCreate when isRegisterEventBus says so.
 */
package com.veldalin.jiuliao.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.utils.ULog
import java.util.logging.Logger

/**
 * 底部弹出的弹框：高度为 getHeight()（px），打开即完全展开
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    val logger: Logger = ULog.getLogger(javaClass.simpleName)

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun getHeight(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindEventBus(isRegisterEventBus())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Returns quietly when the dialog is not a BottomSheetDialog or the material sheet
        // container is not found, and the sheet then keeps its default size and state.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val sheet = sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams = sheet.layoutParams.apply { height = getHeight() }
        BottomSheetBehavior.from(sheet).apply {
            // Peek height equals the sheet height, so there is no shorter resting state: with
            // getHeight() of 1200, both the sheet and its peek are 1200 px.
            peekHeight = getHeight()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 窗口位置：gravity 为位置，padding 为左右各留出的边距（dp）
     */
    fun setDialogSize(gravity: Int, padding: Int = 0) {
        val window = dialog?.window ?: return
        val params = window.attributes
        params.gravity = gravity
        params.width = resources.displayMetrics.widthPixels - 2 * dp2px(padding)
        window.attributes = params
    }

    fun show(activity: FragmentActivity, tag: String?) {
        show(activity.supportFragmentManager, tag)
    }
}
