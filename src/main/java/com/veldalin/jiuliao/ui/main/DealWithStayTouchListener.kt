/*
 * Click handler that passes the binder's touch type, touch value and activity to
 * AppHelper.openTouch, then dismisses the dialog.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.helper.AppHelper

internal class DealWithStayTouchListener(
    private val binder: DealWithStayDialogBinder,
    private val dialog: BaseDialogFragment
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Dismissal runs only after openTouch returns; if openTouch throws, the dialog stays open.
        AppHelper.openTouch(binder.info.touchType, binder.info.touchValue, binder.activity, sourceType = "Stay")
        dialog.dismiss()
    }
}
