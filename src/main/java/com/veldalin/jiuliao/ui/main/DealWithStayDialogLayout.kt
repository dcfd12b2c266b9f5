/*
 * Supplies the layout resource the stay dialog inflates.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.R

/**
 * 挽留的时候 弹出
 */

internal object DealWithStayDialogLayout : () -> Int {
    override fun invoke() = R.layout.dialog_quit_stay
}
