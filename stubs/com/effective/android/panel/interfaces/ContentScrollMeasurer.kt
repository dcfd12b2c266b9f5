// Stand-in for panelSwitchHelper (not served by Maven Central): names a view inside the content
// container and how far it moves when the content makes room for an open panel.
package com.effective.android.panel.interfaces

interface ContentScrollMeasurer {
    /** How far the view moves up when the content moves up by [defaultDistance]. */
    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}
