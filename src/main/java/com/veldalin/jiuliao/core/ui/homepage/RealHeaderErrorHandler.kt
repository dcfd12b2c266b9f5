package com.veldalin.jiuliao.core.ui.homepage

import android.content.Intent
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.utils.ForceUtils

/**
 * On business code 1301 offers to change the avatar: the profile editor replaces it in place, the
 * home pages open the profile editor.
 */
internal class RealHeaderErrorHandler(
        val activity: BaseActivity
) : (Throwable) -> Unit {
    /**
     * Only a ResponseError with business code 1301 shows a dialog. Every other error is ignored
     * here.
     */
    override fun invoke(e: Throwable) {
        if (e is ResponseError) {
            if (e.busiCode == 1301) {
                // In the editor the first action is null, so that button only closes the dialog.
                val onRight: () -> Unit = if (activity is EditInfoActivity) RealHeaderReplaceAction(this) else ({
                    activity.logger.info("Jump EditInfoActivity 1")
                    val intent = Intent(activity, EditInfoActivity::class.java)
                    if (ForceUtils.activityMatch(intent)) {
                        // Launched only when ForceUtils.activityMatch accepts the intent.
                        // Otherwise confirming does nothing.
                        activity.startActivity(intent)
                    }
                })
                MyAlertDialog(activity,false).showAlertWithOKAndCancel(e.busiMessage.toString(), MyAlertDialog.MyDialogCallback(onRight = onRight), "修改提示", "修改头像", "取消")
            }
        }
    }
}
