/*
 * Handles a tap on the home page video call button. It checks call permissions and, if they are
 * granted, shows the video call price fragment for the target user. Regardless of the result, it
 * flags the view model for refresh and logs an analytics event through the common service found by
 * ARouter.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.helper.PhoneCallHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment

internal class VideoCallClickListener(private val activity: HomePageActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        PhoneCallHelper.checkPermissions(activity, true) {
            if (it) {
                val fragment =
                    CallPriceFragment.newInstance("Video", activity.mHomePageViewModel.targetUserId, "Home")
                fragment.show(activity.supportFragmentManager, "FemaleCallFragment")
            }
        }
        // This is set right away, outside the permission callback, so it happens even when
        // permission is denied.
        activity.mHomePageViewModel.needRefresh = true
        val component = ARouter.getInstance().build("/app/service/AppCommonService").navigation()
        (component as? AppCommonService)?.umengEvent("user_pager_video_call_click")
    }
}
