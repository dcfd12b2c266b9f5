/*
 * Receives the result of the call permission check started by ViewCallClick. When permission was
 * granted, it opens the video call price dialog for the viewed user; when it was denied, it does
 * nothing.
 */
package com.veldalin.jiuliao.core.ui.homepage

import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment

import kotlin.Unit

internal class VideoCallPermissionGranted(private val owner: ViewCallClick) : Function1<Boolean, Unit> {
    override fun invoke(boolean: Boolean) {
        if (boolean) {
            val femaleCallFragment = CallPriceFragment.newInstance(
                callType = "Video",
                targetId = owner.activity.mHomePageViewModel.targetUserId,
                source = "Home"
            )
            // The dialog is shown on the activity's fragment manager under a fixed tag.
            femaleCallFragment.show(owner.activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
