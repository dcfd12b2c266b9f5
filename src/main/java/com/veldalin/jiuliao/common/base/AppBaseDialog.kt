/*
 * Base for dialogs tied to an activity. The constructor sets the window layout and calls initView
 * right away. initData and initEvents run later, in onCreate, when the dialog is first shown. show
 * displays the dialog only through the weakly held activity; if that activity is gone, it reports
 * the context and the stack trace instead.
 */
package com.veldalin.jiuliao.common.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.suger.holdDialog
import java.lang.ref.WeakReference

abstract class AppBaseDialog : Dialog, View.OnClickListener {

    /**
     * 点击外侧是否消失
     */
    private var dissmissWhenTouchOutSide: Boolean = true

    /**
     * Held weakly so an open or cached dialog does not keep its activity alive.
     */
    private val activity: WeakReference<Activity>//防内存泄漏

    /**
     * 调用此构造函数的，一定是 [BaseActivity]的子类
     */
    @JvmOverloads
    constructor(context: BaseActivity, dissmissWhenTouchOutSide: Boolean = true) : this(context as Activity, dissmissWhenTouchOutSide, 0)

    constructor(
        context: Activity,
        dissmiss: Boolean,
        themeResId: Int
    ) : super(context, themeResId) {
        activity = WeakReference(context)
        this.dissmissWhenTouchOutSide = dissmiss
        if (window == null) {
            throw NullPointerException()
        }
        // This runs inside the base constructor, so subclass property initializers have not run
        // yet when getLayoutId and initView execute.
        window!!.setContentView(getLayoutId())
        initView()
        // One flag drives both back-key cancel and outside-touch cancel, so false disables both.
        setCancelable(this.dissmissWhenTouchOutSide)
        setCanceledOnTouchOutside(this.dissmissWhenTouchOutSide)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initEvents()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvents()
    }

    override fun show() {
        activity.get()?.apply {
            holdDialog(this@AppBaseDialog)
            // holdDialog is called before this check, so it also runs for a finishing activity
            // where nothing is shown.
            if (!isFinishing) {
                super@AppBaseDialog.show()
            }
        } ?: kotlin.run {
            reportCrash(StringBuilder().apply {
                append("弹出框的context 不是 Activity ").append(context).append(' ').append(Exception().stackTrace.map { it.toString() })
            }.toString())
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

}
