/*
 * Serves as an error callback that acts only on a ResponseError with business code 1301 and
 * ignores every other throwable. It shows the server's message in a dialog whose right button
 * opens EditInfoActivity. The intent is started only when ForceUtils.activityMatch accepts it.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.content.Intent
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.utils.ForceUtils

/**
 * On business code 1301 offers to open the profile editor to change the avatar.
 */
internal class RealHeaderNoticeErrorHandler(
        private val handler: RealHeaderNoticeAction
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (e is ResponseError) {
            if (e.busiCode == 1301) {
                MyAlertDialog(handler.activity, false).showAlertWithOKAndCancel(e.busiMessage.toString(), MyAlertDialog.MyDialogCallback(onRight = {
                    handler.activity.logger.info("Jump EditInfoActivity 4")
                    val intent = Intent(handler.activity, EditInfoActivity::class.java)
                    if(ForceUtils.activityMatch(intent)){
                        handler.activity.startActivity(intent)
                    }
                }), "修改提示", "修改头像", "取消")
            }
        }
    }
}
