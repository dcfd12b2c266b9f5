/*
 * Maps observed action strings to blacklist and report steps, taking the view model from either
 * home page activity through the two secondary constructors. Any other action is ignored.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import com.veldalin.jiuliao.core.viewmodel.recover

/**
 * Handles the blacklist and report actions of the home page.
 */
internal class BlackReportObserver(
        private val activity: Activity,
        private val mHomePageViewModel: HomePageViewModel
) : Observer<String> {
    constructor(activity: A1PAHomePageActivity) : this(activity, activity.mHomePageViewModel)
    constructor(activity: HomePageActivity) : this(activity, activity.mHomePageViewModel)

    override fun onChanged(t: String?) {
        when (t) {
            HomePageViewModel.ACTION_BLACK -> {
                // A blacklisted user is recovered at once with no dialog.
                if (mHomePageViewModel.blackStatus.value == "True") {
                    mHomePageViewModel?.recover()
                } else {
                    // The status is checked again on confirm, so black() is skipped if it changed
                    // meanwhile.
                    MyAlertDialog(activity).showAlertWithOKAndCancel("加入黑名单，你们将相互不能给对方发送消息", MyAlertDialog.MyDialogCallback(onRight = {
                        if (mHomePageViewModel.blackStatus.value == "False")
                            mHomePageViewModel?.black()
                    }), "加入黑名单", "确定", "取消")
                }
            }
            HomePageViewModel.ACTION_REPORT -> {
                val bundle = Bundle()
                // Without a loaded user id the method returns and does not navigate.
                bundle.putLong("TargetUserId", mHomePageViewModel?.homeInfoBean?.value?.userId ?: return)
                // Flagged before leaving so the home page knows to reload.
                mHomePageViewModel.needRefresh = true
                ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
            }
        }
    }
}
