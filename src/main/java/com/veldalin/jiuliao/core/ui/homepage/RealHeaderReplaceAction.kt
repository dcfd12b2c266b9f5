package com.veldalin.jiuliao.core.ui.homepage

class RealHeaderReplaceAction(private val handler: RealHeaderErrorHandler) : () -> Unit {
    override fun invoke() {
        // Same steps as ReplaceHeadAction, reached from the 1301 error dialog.
        handler.activity.currentAction = "Replace_head"
        handler.activity.checkPicPermissions()
    }
}
