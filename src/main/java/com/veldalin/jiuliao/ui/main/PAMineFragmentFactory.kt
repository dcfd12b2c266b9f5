/*
 * Returns a new PAMineFragment on every invoke of this singleton function.
 */
package com.veldalin.jiuliao.ui.main

import kotlin.jvm.internal.Lambda

internal object PAMineFragmentFactory : Lambda<PAMineFragment>(0) , Function0<PAMineFragment> {
    override fun invoke(): PAMineFragment {
        return PAMineFragment.newInstance()
    }
}
