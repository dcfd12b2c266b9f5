// Stand-in for panelSwitchHelper (not served by Maven Central): closes keyboard and panels when the
// reset area of the content is touched where no child takes the touch.
package com.effective.android.panel.view.content

import android.view.MotionEvent

interface IResetAction {
    /** Called after the container dispatched [ev]; returns whether the reset took the touch. */
    fun hookDispatchTouchEvent(ev: MotionEvent, consumed: Boolean): Boolean

    fun setResetCallback(action: () -> Unit)
}
