package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicSquareFragment
import kotlin.jvm.internal.Lambda

/**
 * Factory that builds a new dynamic square fragment on each invoke.
 */
internal object A1PAMainActivity_mDynamicSquareFragment_2 : Lambda<PADynamicSquareFragment>(0) , Function0<PADynamicSquareFragment> {
    override fun invoke(): PADynamicSquareFragment {
        return PADynamicSquareFragment.newInstance()
    }
}
