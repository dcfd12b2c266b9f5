/*
 * Centres the stay dialog and sets a padding of 30 through the fragment's setDialogSize.
 */
package com.veldalin.jiuliao.ui.main

import android.view.Gravity
import com.veldalin.jiuliao.common.base.BaseDialogFragment

internal object DealWithStayDialogSize : (BaseDialogFragment) -> Unit {
    override fun invoke(fragment: BaseDialogFragment) {
        fragment.setDialogSize(Gravity.CENTER, padding = 30)
    }
}
