/*
 * Handles the video call button on the home page. It starts the permission check, whose result
 * goes to VideoCallPermissionGranted, marks the view model for a refresh, and sends a click event
 * through the AppCommonService that ARouter finds.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.helper.PhoneCallHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService

import kotlin.Unit

internal class ViewCallClick(val activity: A1PAHomePageActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        PhoneCallHelper.checkPermissions(activity, true, VideoCallPermissionGranted(owner = this))
        // This is set right after the check starts, whether or not permission is later granted.
        activity.mHomePageViewModel.needRefresh = true

        val service = ARouter.getInstance().build("/app/service/AppCommonService")
            .navigation() as? AppCommonService
        // The as? cast gives null if the route returns no AppCommonService, and the event is then
        // not sent.
        service?.umengEvent("user_pager_video_call_click")
    }
}
