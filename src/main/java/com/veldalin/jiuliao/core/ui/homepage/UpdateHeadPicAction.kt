/*
 * Resubmits the view model's currentHeadPic through updateHeadPic, passing the string flag
 * "False".
 */
package com.veldalin.jiuliao.core.ui.homepage

class UpdateHeadPicAction(private val observer: UserHeadChangeObserver) : () -> Unit {
    override fun invoke() {
        observer.activity.mEditInfoViewModel.updateHeadPic(observer.activity.mEditInfoViewModel.currentHeadPic, "False")
    }
}
