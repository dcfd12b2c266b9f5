/*
 * Centered confirmation dialog that keeps its title, hint, button text and action in memory and
 * copies them into the views in initViews. The window is 40 dp narrower than the screen on each
 * side.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew

/**
 * 标题、说明和一个确认按钮的弹框，确认后执行 confirmAction 并关闭
 */
class CommonDialog() : BaseDialogFragment() {

    constructor(context: Context) : this()

    private var title: CharSequence = ""
    private var hint: CharSequence = ""
    private var confirmBtnStr: CharSequence = "确定"
    private var confirmAction: () -> Unit = {}

    fun setTitle(title: CharSequence) {
        this.title = title
    }

    fun setHint(hint: CharSequence) {
        this.hint = hint
    }

    fun setConfirmBtnStr(str: CharSequence) {
        confirmBtnStr = str
    }

    fun setConfirmAction(action: () -> Unit = {}) {
        confirmAction = action
    }

    override fun getLayoutId(): Int = R.layout.dialog_common

    /**
     * Runs only when the layout is first inflated, and reCoverView is not overridden here, so
     * setters called after an instance's first showing do not reach the screen.
     */
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_common_title)!!.text = title
        requireView().findViewById<TextView>(R.id.tv_common_hint)!!.text = hint
        requireView().findViewById<TextView>(R.id.tv_common_confirm)!!.apply {
            text = confirmBtnStr
            onClickNew {
                dismiss()
                confirmAction()
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }
}
