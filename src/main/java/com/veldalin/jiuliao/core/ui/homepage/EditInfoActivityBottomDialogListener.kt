/*
 * Builds the action handler for a bottom action dialog and dispatches on each action's code
 * string. Both replace codes store the code in activity.currentAction and then call
 * checkPicPermissions. delete clears a cover through the view model, and auth_head asks a routed
 * real-name service to check the head picture. Codes that match no branch do nothing.
 */
package com.veldalin.jiuliao.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService

/**
 * 构造参数:[activity]
 */
internal class EditInfoActivityBottomDialogListener(
    private val activity: EditInfoActivity
) :
        () -> BottomActionDialog.OnActionListener {

    /**
     * Each call returns a fresh listener bound to the same activity.
     */
    override fun invoke(): BottomActionDialog.OnActionListener {
        return object : BottomActionDialog.OnActionListener {
            override fun operate(action: BottomAction) {
                when (action.code) {
                    "Replace" -> {
                        activity.currentAction = "Replace"
                        activity.checkPicPermissions()
                    }
                    "delete" -> {
                        // Runs only when currentPicBean is set; logId comes from that bean, and
                        // null is passed as the new cover.
                        activity.currentPicBean?.apply {
                            activity.mEditInfoViewModel.updateCover(logId, null)
                        }
                    }
                    "Replace_head" -> {
                        activity.currentAction = "Replace_head"
                        activity.checkPicPermissions()
                    }
                    "auth_head" -> {
                        // needFresh is set before the service lookup, so it stays true even if the
                        // service is missing or no dialog appears.
                        activity.mEditInfoViewModel.needFresh = true

                        val impl =
                            ARouter.getInstance()
                                .build("/realname/service/RealNameService")
                                .navigation() as? IRealNameService
                        impl?.checkRealHead {
                            // Only busiCode 1301 opens the dialog, and its right button reruns the
                            // Replace_head path.
                            if (it is ResponseError && it.busiCode == 1301) {
                                MyAlertDialog(activity, false).showAlertWithOKAndCancel(it.busiMessage.toString(),
                                    MyAlertDialog.MyDialogCallback(onRight = {
                                        activity.currentAction = "Replace_head"
                                        activity.checkPicPermissions()
                                    }), "修改提示", "修改头像", "取消"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
