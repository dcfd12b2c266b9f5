/*
 * Singleton no-argument function that returns a fresh PADynamicSquareFragment from newInstance on
 * every invoke call.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicSquareFragment
import kotlin.jvm.internal.Lambda

internal object PADynamicSquareFragmentFactory : Lambda<PADynamicSquareFragment>(0) , Function0<PADynamicSquareFragment> {
    override fun invoke(): PADynamicSquareFragment {
        return PADynamicSquareFragment.newInstance()
    }
}
