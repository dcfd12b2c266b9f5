/*
 * Shows a dialog whose layout and behaviour come entirely from callbacks held in an FDBuilder.
 * newInstance attaches the builder as a plain field rather than in arguments, so it is lost when
 * the system recreates the fragment. The lifecycle methods forward to the builder's callbacks.
 * onCreate dismisses the dialog when it is restored from saved state or has no builder.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.os.Bundle
import android.view.View

import com.veldalin.jiuliao.common.base.BaseDialogFragment

/**
 * 自定义布局dialog
 */
class CustomDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The builder is not put in a Bundle, so it only exists for this instance and not after a
         * system recreation.
         */
        fun newInstance(builder: FDBuilder): CustomDialogFragment {
            val fragment = CustomDialogFragment()
            fragment.builder = builder
            return fragment
        }
    }

    class FDBuilder(
        val layoutId: () -> Int?,//view生成
        val onStart: (BaseDialogFragment) -> Unit = {},
        val initViews: (BaseDialogFragment, View) -> Unit = { _, _ -> },
        val onClose: () -> Unit = {},
        val order: Int = -1
    )

    var builder: FDBuilder? = null


    /**
     * Falls back to 0 when there is no builder or when the layoutId lambda returns null.
     */
    override fun getLayoutId(): Int = builder?.layoutId?.invoke() ?: 0

    override fun onStart() {
        // The callback runs before the base class's onStart.
        builder?.onStart?.invoke(this)
        super.onStart()
    }

    override fun configDialog() {
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //builder 不会随状态恢复，重建时直接关闭
        if (savedInstanceState != null) {
            this.dismiss()
        }
        if (builder == null) {
            this.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        builder?.initViews?.invoke(this, view)
    }

    /**
     * Uses the same -1 default as FDBuilder.order when there is no builder.
     */
    override fun order(): Int = builder?.order ?: -1

    override fun onDestroy() {
        super.onDestroy()
        // onClose runs after super.onDestroy, and only when a builder is still attached.
        builder?.onClose?.invoke()
    }
}
