package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.base.BaseDialogFragment

/**
 * Sizes the stay dialog, changing only the named gravity and padding values.
 */
internal object DealWithStaySizeSetter : Function1<BaseDialogFragment, Unit> {
    override fun invoke(fragment: BaseDialogFragment) {
        // second and third size arguments keep their defaults
        fragment.setDialogSize(
            gravity = 17,
            padding = 30
        )
    }
}
