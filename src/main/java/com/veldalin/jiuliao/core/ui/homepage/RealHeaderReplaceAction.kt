package com.veldalin.jiuliao.core.ui.homepage

internal class RealHeaderReplaceAction(private val handler: RealHeaderErrorHandler) : () -> Unit {
    override fun invoke() {
        // Same steps as ReplaceHeadAction, reached from the 1301 error dialog of the editor.
        val activity = handler.activity as EditInfoActivity
        activity.currentAction = "Replace_head"
        activity.checkPicPermissions()
    }
}
