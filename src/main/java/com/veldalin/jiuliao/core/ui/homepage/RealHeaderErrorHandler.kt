package com.veldalin.jiuliao.core.ui.homepage

import android.content.Intent
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.utils.ForceUtils

/**
 * On business code 1301 offers to open the profile editor to change the avatar.
 */
internal class RealHeaderErrorHandler(
        private val activity: A1PAHomePageActivity
) : (Throwable) -> Unit {
    /**
     * Only a ResponseError with business code 1301 shows a dialog. Every other error is ignored
     * here.
     */
    override fun invoke(e: Throwable) {
        if (e is ResponseError) {
            if (e.busiCode == 1301) {
                MyAlertDialog(activity,false).showAlertWithOKAndCancel(e.busiMessage.toString(), MyAlertDialog.MyDialogCallback(onRight = {
                    activity.logger.info("Jump EditInfoActivity 1")
                    val intent = Intent(activity, EditInfoActivity::class.java)
                    if (ForceUtils.activityMatch(intent)) {
                        // Launched only when ForceUtils.activityMatch accepts the intent.
                        // Otherwise confirming does nothing.
                        activity.startActivity(intent)
                    }
                }), "修改提示", "修改头像", "取消")
            }
        }
    }
}
