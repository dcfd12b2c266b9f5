/*
 * On click, reads the long stored under PROGRAM_ID_IN_FLOATING, with 0 as the default when nothing
 * is stored.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import kotlin.jvm.functions.Function1

internal object ProgramIdClickListener : Function1<View, Unit> {
    override fun invoke(it: View) {
        SharedPreferencesUtils.getLong("PROGRAM_ID_IN_FLOATING", 0L)
    }
}
