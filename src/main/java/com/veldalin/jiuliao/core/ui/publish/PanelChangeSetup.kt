/*
 * Connects the panel switcher's state callbacks to the publish screen's bottom area. Raising the
 * keyboard shows the input row and hides the tips text. Closing every panel does the reverse, and
 * each of these two changes is logged. Opening a panel only hides the tips.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.widget.LinearLayout
import android.widget.TextView
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.view.panel.PanelView
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

internal class PanelChangeSetup(private val activity: PublishStateActivity) : (OnPanelChangeListenerBuilder) -> Unit {
    override fun invoke(builder: OnPanelChangeListenerBuilder) {
        builder.onKeyboard {
            activity.logger.info("唤起系统输入法")

            activity.findViewById<LinearLayout>(R.id.ll_input).show()
            activity.findViewById<TextView>(R.id.bottom_tips).hide()
        }

        builder.onNone {
            activity.logger.info("隐藏所有面板")

            // The input row and the tips are toggled in opposite directions, so in the keyboard
            // and no-panel states exactly one of them is visible.
            activity.findViewById<LinearLayout>(R.id.ll_input).hide()
            activity.findViewById<TextView>(R.id.bottom_tips).show()
        }

        builder.onPanel {
            // The input row is not touched here, so it keeps the visibility left by the previous
            // state.
            activity.findViewById<TextView>(R.id.bottom_tips).hide()
        }
        builder.onPanelSizeChange { panelView, isLandscape, panelHeight, portraitPanelHeight, landscapePanelHeight, portraitKeyboardHeight ->
            when (panelView) {
                is PanelView -> {
                    panelView.id
                }
            }
        }
    }


}
