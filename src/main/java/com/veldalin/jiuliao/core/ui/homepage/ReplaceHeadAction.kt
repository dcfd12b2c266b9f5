/*
 * Marks the activity's current action as "Replace_head", then runs its picture permission check.
 */
package com.veldalin.jiuliao.core.ui.homepage

class ReplaceHeadAction(private val observer: UserHeadChangeObserver) : () -> Unit {
    override fun invoke() {
        observer.activity.currentAction = "Replace_head"
        observer.activity.checkPicPermissions()
    }
}
