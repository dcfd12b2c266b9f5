// Stand-in for panelSwitchHelper (not served by Maven Central): collects the callback told when the
// soft keyboard shows or hides, with its height.
package com.effective.android.panel.interfaces.listener

class OnKeyboardStateListenerBuilder {
    internal var onKeyboardChange: ((visible: Boolean, height: Int) -> Unit)? = null

    fun onKeyboardChange(onKeyboardChange: (visible: Boolean, height: Int) -> Unit) {
        this.onKeyboardChange = onKeyboardChange
    }
}
