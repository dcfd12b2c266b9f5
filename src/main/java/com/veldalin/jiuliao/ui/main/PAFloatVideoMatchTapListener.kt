/*
 * Tap handler for the video-match float card. It opens the VideoMatchActivity route through
 * ARouter, using the factory's activity as the navigation context.
 */
package com.veldalin.jiuliao.ui.main

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.widgets.floatContainer.FloatTouchCardView

class PAFloatVideoMatchTapListener internal constructor(internal val owner: PAFloatVideoMatchViewFactory) :
    FloatTouchCardView.OnTapListener {
    override fun onTap() {
        //跳转视频匹配页面
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation(owner.activity)
    }
}
