/*
 * Singleton no-argument function that returns a fresh PAMessageParentFragment from newInstance on
 * each invoke call.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.message.PAMessageParentFragment
import kotlin.jvm.internal.Lambda

internal object PAMessageParentFragmentFactory : Lambda<PAMessageParentFragment>(0) , Function0<PAMessageParentFragment> {
    override fun invoke(): PAMessageParentFragment {
        return PAMessageParentFragment.newInstance()
    }
}
