/*
 * A click handler that does nothing when invoked; a single shared instance serves every use.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

import kotlin.Unit

internal object NoopViewClick : Function1<View, Unit> {
    override fun invoke(it: View) {
    }
}
