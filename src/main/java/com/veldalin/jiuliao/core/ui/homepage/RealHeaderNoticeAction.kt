package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.utils.ForceUtils

class RealHeaderNoticeAction(private val activity: HomePageActivity) : () -> Unit {
    override fun invoke() {
        // The service is looked up by route on every call. If it is missing or is not an
        // IRealNameService, nothing happens.
        val realService =
            ARouter.getInstance().build("/realname/service/RealNameService").navigation()
        if (realService != null && realService is IRealNameService) {
            realService.checkRealHead {
                if (it is ResponseError) {
                    // Only busiCode 1301 prompts the user. Any other result of checkRealHead is
                    // ignored.
                    if (it.busiCode == 1301) {
                        // alertDialog
                        val alertDialog = MyAlertDialog(activity as Activity, false)
                        alertDialog.showAlertWithOKAndCancel(
                            it.busiMessage.toString(),
                            callback = MyAlertDialog.MyDialogCallback(
                                onRight = {
                                    activity.logger.info("Jump EditInfoActivity 4")
                                    val act=Intent(activity, EditInfoActivity::class.java)
                                    if (ForceUtils.activityMatch(act)) {
                                        // The editor opens only when ForceUtils.activityMatch
                                        // accepts the intent.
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
    }

}
