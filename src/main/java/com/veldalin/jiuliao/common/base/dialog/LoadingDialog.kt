/*
 * Spinner dialog built on the shared dialog base, with the outside-dismiss flag passed as false;
 * it has no views to set up and no events to handle.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.AppBaseDialog

/**
 * 加载中的转圈弹框，点外侧和返回键不关闭
 */
class LoadingDialog(activity: Activity) : AppBaseDialog(activity, false, R.style.FwaDialog) {

    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initEvents() {
    }

    override fun onClick(v: View) {
    }

    fun showDialog() {
        show()
        // Hidden each time so that a message from an earlier showDialog(msgRes) call on the same
        // instance does not linger; the step is skipped if the view is missing.
        findViewById<TextView>(R.id.tv_loading_msg)?.visibility = View.GONE
    }

    /**
     * 转圈下方带一行说明文字
     */
    fun showDialog(@StringRes msgRes: Int) {
        show()
        findViewById<TextView>(R.id.tv_loading_msg)?.apply {
            setText(msgRes)
            visibility = View.VISIBLE
        }
    }
}
