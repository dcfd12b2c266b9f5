/*
 * Singleton no-argument function that returns a new PAHomeEldFragment from newInstance each time
 * it is invoked.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.main.eldhome.PAHomeEldFragment
import kotlin.jvm.internal.Lambda

internal object PAHomeEldFragmentFactory : Lambda<PAHomeEldFragment>(0) , Function0<PAHomeEldFragment> {
    override fun invoke(): PAHomeEldFragment {
        return PAHomeEldFragment.newInstance()
    }
}
