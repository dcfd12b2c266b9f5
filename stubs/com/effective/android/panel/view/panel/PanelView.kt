// Stand-in for panelSwitchHelper (not served by Maven Central): a panel (emoji, more, ...) that the
// view named by its app:panel_trigger attribute opens and closes. Lay it at the bottom over the
// content container (for example both in a FrameLayout, the panel with layout_gravity="bottom"):
// PanelSwitchHelper hides it at start and makes room in the content when it opens.
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.veldalin.jiuliao.R

class PanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val triggerViewId: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyleAttr, 0)
        triggerViewId = array.getResourceId(R.styleable.PanelView_panel_trigger, View.NO_ID)
        array.recycle()
    }
}
