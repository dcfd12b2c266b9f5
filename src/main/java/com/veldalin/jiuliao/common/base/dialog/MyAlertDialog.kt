/*
 * Alert dialog that fills the title, message and button views, sets which of them are visible,
 * stores the callback and then shows itself. The three public show methods differ only in their
 * defaults. OK-only passes a null cancel text, which hides that button. OK-and-cancel and the
 * spannable variant fall back to 确定 and 取消, and only the spannable variant can show the close icon
 * and enable link taps.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.AppBaseDialog
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show

/**
 * 提示框：标题、内容，左边取消、右边确定两个按钮（或只有确定）
 */
class MyAlertDialog @JvmOverloads constructor(activity: Activity, dismissOutside: Boolean = true) :
    AppBaseDialog(activity, dismissOutside, R.style.FwaDialog) {

    /**
     * 按钮回调：onLeft 为取消（左），onRight 为确定（右）
     */
    class MyDialogCallback(val onLeft: (() -> Unit)? = {}, val onRight: (() -> Unit)? = {})

    /**
     * Replaced on every showAlert call; a null callback, or a null lambda inside it, makes that
     * button only dismiss the dialog.
     */
    private var callback: MyDialogCallback? = null

    override fun getLayoutId(): Int = R.layout.dialog_my_alert

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initEvents() {
        findViewById<View>(R.id.tv_alert_cancel)!!.setOnClickListener(this)
        findViewById<View>(R.id.tv_alert_ok)!!.setOnClickListener(this)
        findViewById<View>(R.id.iv_alert_close)!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click dismisses first; the close icon has no branch below, so it only dismisses.
        dismiss()
        when (v.id) {
            R.id.tv_alert_cancel -> callback?.onLeft?.invoke()
            R.id.tv_alert_ok -> callback?.onRight?.invoke()
        }
    }

    fun showAlertWithOKAndCancel(
        msg: CharSequence,
        callback: MyDialogCallback? = null,
        title: String? = null,
        okText: String? = null,
        noText: String? = null
    ) {
        showAlert(msg, callback, title, okText ?: "确定", noText ?: "取消", false)
    }

    fun showAlertWithOK(msg: CharSequence, callback: MyDialogCallback? = null, title: String? = null, okText: String? = null) {
        showAlert(msg, callback, title, okText ?: "确定", null, false)
    }

    /**
     * 内容中可带可点击的 span
     */
    fun showAlertCustomWithSpannable(
        content: CharSequence,
        callback: MyDialogCallback? = null,
        okText: String? = null,
        noText: String? = null,
        title: String? = null,
        hasTitle: Boolean = false,
        hasClose: Boolean = false
    ) {
        // LinkMovementMethod lets ClickableSpans in the content respond to taps, and it stays set
        // on the content view for later calls on this instance.
        findViewById<TextView>(R.id.tv_alert_content)!!.movementMethod = LinkMovementMethod.getInstance()
        showAlert(content, callback, if (hasTitle) title else null, okText ?: "确定", noText ?: "取消", hasClose)
    }

    /**
     * title、noText 为 null 时不显示标题、取消按钮
     */
    private fun showAlert(msg: CharSequence, callback: MyDialogCallback?, title: String?, okText: String, noText: String?, hasClose: Boolean) {
        this.callback = callback
        val titleView = findViewById<TextView>(R.id.tv_alert_title)!!
        // The title is hidden for both null and empty text, but the cancel button below is hidden
        // only for null, so an empty noText still shows a blank button.
        if (title.isNullOrEmpty()) titleView.hide() else titleView.show()
        titleView.text = title
        findViewById<TextView>(R.id.tv_alert_content)!!.text = msg
        findViewById<TextView>(R.id.tv_alert_ok)!!.text = okText
        val cancelView = findViewById<TextView>(R.id.tv_alert_cancel)!!
        if (noText == null) cancelView.hide() else cancelView.show()
        cancelView.text = noText
        val closeView = findViewById<View>(R.id.iv_alert_close)!!
        if (hasClose) closeView.show() else closeView.hide()
        show()
    }
}
