/*
 * Hands FDBuilder the real-person tips dialog's layout id on demand.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.veldalin.jiuliao.core.R

internal object RealTipsLayoutProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_publish_real_tips
    }
}
