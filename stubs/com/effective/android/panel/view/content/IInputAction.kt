// Stand-in for panelSwitchHelper (not served by Maven Central): the content's input field, which
// opens and closes the soft keyboard.
package com.effective.android.panel.view.content

interface IInputAction {
    fun showKeyboard()

    fun hideKeyboard()

    /** Runs [action] when the input field is tapped. */
    fun setOnInputClick(action: () -> Unit)
}
