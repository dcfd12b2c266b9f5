// Stand-in for panelSwitchHelper (not served by Maven Central): collects the callbacks told when
// the keyboard opens, a panel opens (and its size), or everything closes.
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.PanelView

class OnPanelChangeListenerBuilder {
    internal var onKeyboard: (() -> Unit)? = null
    internal var onNone: (() -> Unit)? = null
    internal var onPanel: ((PanelView?) -> Unit)? = null
    internal var onPanelSizeChange: ((panelView: PanelView?, isLandscape: Boolean, panelHeight: Int,
                                      portraitPanelHeight: Int, landscapePanelHeight: Int,
                                      portraitKeyboardHeight: Int) -> Unit)? = null

    fun onKeyboard(onKeyboard: () -> Unit) {
        this.onKeyboard = onKeyboard
    }

    fun onNone(onNone: () -> Unit) {
        this.onNone = onNone
    }

    fun onPanel(onPanel: (PanelView?) -> Unit) {
        this.onPanel = onPanel
    }

    fun onPanelSizeChange(onPanelSizeChange: (panelView: PanelView?, isLandscape: Boolean, panelHeight: Int,
                                              portraitPanelHeight: Int, landscapePanelHeight: Int,
                                              portraitKeyboardHeight: Int) -> Unit) {
        this.onPanelSizeChange = onPanelSizeChange
    }
}
