package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

/**
 * Handles black and report actions. A null value or an unknown action does nothing.
 */
class BlackReportObserver(private val activity: HomePageActivity) : Observer<String> {
    override fun onChanged(t: String?) {
        t?.let {
            if (it == HomePageViewModel.ACTION_BLACK) {
                // "True" means already blacklisted, so this branch undoes it without asking.
                if (activity.mHomePageViewModel.blackStatus.value == "True") {
                    activity.mHomePageViewModel?.recover()
                } else {
                    // alertDialog
                    val alertDialog = MyAlertDialog(activity as Activity)
                    alertDialog.showAlertWithOKAndCancel(
                        "加入黑名单，你们将相互不能给对方发送消息",
                        callback = MyAlertDialog.MyDialogCallback(
                            onRight = {
                                if (activity.mHomePageViewModel.blackStatus.value == "False") {
                                    // The status is read again when OK is tapped, because it may
                                    // have changed while the dialog was open.
                                    activity.mHomePageViewModel?.black()
                                }
                            }
                        ),
                        title = "加入黑名单",
                        okText = "确定",
                        noText = "取消"
                    )
                }
            } else if (it == HomePageViewModel.ACTION_REPORT) {
                val bundle = Bundle()
                // If there is no userId, nothing happens and needRefresh stays unchanged.
                activity.mHomePageViewModel?.homeInfoBean?.value?.userId?.let {
                    bundle.putLong("TargetUserId", it)
                    activity.mHomePageViewModel.needRefresh = true
                    ARouter.getInstance().build("/app/activity/ReportActivity")
                        .with(bundle)
                        .navigation()
                }
            }
        }
    }
}
