/*
 * Shared click handler whose invoke ignores the clicked view entirely.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

/**
 * 空点击事件
 */
internal object EmptyClickListener : (View) -> Unit {

    override fun invoke(view: View) {
    }
}
