/*
 * Click handler that only dismisses the dialog it was given and leaves the activity running.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View

import com.veldalin.jiuliao.common.base.BaseDialogFragment

internal class DealWithStayCloseListener(private val dialog: BaseDialogFragment) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
