package com.veldalin.jiuliao.common.viewmodel

/**
 * Callback that does nothing.
 */
internal object NoOpCallback : () -> Unit {
    /**
     * One shared instance; the cancel button takes no further action.
     */
    override fun invoke() {}
}
