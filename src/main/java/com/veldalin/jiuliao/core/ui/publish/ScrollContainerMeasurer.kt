/*
 * Tells the panel library which view scrolls with the content, and reports a scroll distance of
 * zero whatever default distance is offered.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.veldalin.jiuliao.core.R

class ScrollContainerMeasurer : ContentScrollMeasurer {
    override fun getScrollViewId(): Int {
        return R.id.scroll_container
    }

    override fun getScrollDistance(defaultDistance: Int): Int {
        return 0
    }
}
