package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent

import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.utils.ForceUtils

/**
 * Only a ResponseError with busiCode 1301 shows a dialog. Every other error is dropped without
 * notice.
 */
class RealHeaderErrorHandler(private val activity: HomePageActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        if (p1 is ResponseError) {
            if (p1.busiCode == 1301) {
                // alertDialog
                val alertDialog = MyAlertDialog(activity as Activity, false)
                alertDialog.showAlertWithOKAndCancel(
                    p1.busiMessage.toString(),
                    callback = MyAlertDialog.MyDialogCallback(
                        onRight = {
                            activity.logger.info("Jump EditInfoActivity 1")
                            val act=Intent(activity, EditInfoActivity::class.java)
                            if (ForceUtils.activityMatch(act)) {
                                // The editor opens only if ForceUtils.activityMatch accepts the
                                // intent. Otherwise tapping OK does nothing.
                                activity.startActivity(
                                    act
                                )
                            }
                        }
                    ),
                    title = "修改提示",
                    okText = "修改头像",
                    noText = "取消"
                )
            }
        }
    }
}
