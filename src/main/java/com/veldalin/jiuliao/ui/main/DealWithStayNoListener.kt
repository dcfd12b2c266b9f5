/*
 * Click handler that closes the app: it dismisses the dialog, finishes the activity held by the
 * binder, then calls ActivitiesManager.finishApp, in that order.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.manager.ActivitiesManager

internal class DealWithStayNoListener(
    private val binder: DealWithStayDialogBinder,
    private val dialog: BaseDialogFragment
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.dismiss()
        binder.activity.finish()
        ActivitiesManager.INSTANCE.finishApp()
    }
}
