/*
 * Creates a new BottomActionListener on each invocation, bound to the fragment through this
 * provider.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square


internal class BottomDialogListenerProvider(val fragment: DynamicTabFragment) :
    Function0<BottomActionListener> {
    override fun invoke(): BottomActionListener {
        return BottomActionListener(this)
    }
}
