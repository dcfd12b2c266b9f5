/*
 * Returns the dialog_quit_stay layout resource id, the same on every call.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.R

internal object DealWithStayLayoutId : Function0<Int> {
    override fun invoke(): Int = R.layout.dialog_quit_stay
}
