/*
 * Used as the tips dialog's onStart step, sizing it with the fixed arguments 17 and 30.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.veldalin.jiuliao.common.base.BaseDialogFragment

internal object RealTipsDialogSizer : (BaseDialogFragment) -> Unit {
    override fun invoke(it: BaseDialogFragment) {
        it.setDialogSize(17, 30)
    }

}
