/*
 * Stateless click handler that receives a view and takes no action on it.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object UserInfoNoopClick : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
