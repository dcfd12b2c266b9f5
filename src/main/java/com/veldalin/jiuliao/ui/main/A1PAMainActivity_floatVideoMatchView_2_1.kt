package com.veldalin.jiuliao.ui.main

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.widgets.floatContainer.FloatTouchCardView

/**
 * Tap handler for the video match float. It navigates by ARouter path, using the activity as
 * context.
 */
class A1PAMainActivity_floatVideoMatchView_2_1 internal constructor(internal val owner: A1PAMainActivity_floatVideoMatchView_2) :
    FloatTouchCardView.OnTapListener {
    override fun onTap() {
        //跳转视频匹配页面
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation(owner.activity)
    }
}
