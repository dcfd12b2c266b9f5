package com.veldalin.jiuliao.core.ui.homepage

import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError

/**
 * Only a ResponseError with busiCode 1301 shows a dialog. Every other throwable is ignored.
 */
class RealHeaderErrorHandler(val activity: EditInfoActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (t is ResponseError) {
            when (t.busiCode) {
                1301 -> run {
                    // The first action is null, so that button only closes the dialog.
                    val callback = MyAlertDialog.MyDialogCallback(null, RealHeaderReplaceAction(this))

                    MyAlertDialog(activity, false).showAlertWithOKAndCancel(
                            t.busiMessage.toString(),
                            callback, "修改提示", "修改头像", "取消")
                }
            }
        }

    }
}
